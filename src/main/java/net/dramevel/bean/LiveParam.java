/*
 * Response wrapper whose obj carries the fields for a live session: provider type and id,
 * customer, user id and name, and a few extra strings. It only stores and returns values; nothing
 * here checks or combines them.
 */
package net.dramevel.bean;

public class LiveParam extends BaseResponseMode {

    /**
     * Starts as an empty ObjEntity, so getObj on a new instance is not null until setObj replaces
     * it.
     */
    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * ObjEntity declares no toString, so this prints Object's default class-and-hash form for obj,
     * not its fields.
     */
    @Override
    public String toString() {
        return "LiveParam{" +
                "obj=" + obj +
                '}';
    }

    public static class ObjEntity {

        private int providerType;
        private String providerId;
        private String customer;
        /**
         * userId and name are public; name has no accessor and is reached only through the field.
         */
        public String userId;
        public String name;
        private String p;
        private String exStr;
        /**
         * Starts empty, while the other string fields start null.
         */
        private String sep="";

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getProviderType() {
            return providerType;
        }

        public void setProviderType(int providerType) {
            this.providerType = providerType;
        }

        public String getProviderId() {
            return providerId;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getExStr() {
            return exStr;
        }

        public void setExStr(String exStr) {
            this.exStr = exStr;
        }

        public String getSep() {
            return sep;
        }

        public void setSep(String sep) {
            this.sep = sep;
        }
    }
}
