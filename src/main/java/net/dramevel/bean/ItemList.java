/*
 * A Serializable pairing of a name with an array of KnowledgeList entries. Its toString prints
 * each element of the array, not the array reference.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ItemList implements Serializable {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public KnowledgeList[] getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(KnowledgeList[] knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    @Override
    public String toString() {
        return "ItemList{" +
                "name='" + name + '\'' +
                ", knowledgeList=" + Arrays.toString(knowledgeList) +
                '}';
    }

    private String name;

    /**
     * Stays null unless set. Arrays.toString in toString prints "null" in that case.
     */
    private KnowledgeList[] knowledgeList ;
}
