/*
 * Forms a tree: a chapter keeps its lessons in children, each lesson refers to its chapter through
 * parentId, and a lesson carries its start and end times in the nested Knowledge. Every class here
 * is Serializable, so a chapter list can be serialized with its lessons and times.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter (parentId -1) or a lesson of an old-family course; a lesson carries its live times.
 */
public class Chapter implements Serializable {
    private long id;
    private long parentId;
    private String name;
    private Knowledge knowledge;
    /**
     * Holds Chapter objects of the same type, so code that walks the tree must stop where this
     * list is null or empty.
     */
    private List<Chapter> children;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Knowledge getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(Knowledge knowledge) {
        this.knowledge = knowledge;
    }

    public List<Chapter> getChildren() {
        return children;
    }

    public void setChildren(List<Chapter> children) {
        this.children = children;
    }

    public static class Knowledge implements Serializable {
        /**
         * Neither time has its unit stated here, and both read 0 when the answer leaves them out.
         */
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
