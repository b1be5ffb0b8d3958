/*
 * Maps an answer listing course combinations. Each has a name, an ordinary price and an SVIP price
 * with the amount saved for each, and the courses it contains in chilList. The prices are taken as
 * sent: nothing here adds up the courses' currentPrice or checks the totals against the
 * combination's price.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

public class CombinationListBO extends BaseResponseMode {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String name;
        /**
         * These form two pairs: ordinary price with its saving, and SVIP price with its saving.
         * All four read 0.0 when the answer leaves them out.
         */
        private double preferentialPrice;
        private double economizePrice;
        private double svipPrice;
        private double svipEconomizePrice;
        /**
         * Null when absent. Each child's productId is a String, unlike the long productId in
         * AllProductList.
         */
        private List<ChilListBean> chilList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPreferentialPrice() {
            return preferentialPrice;
        }

        public void setPreferentialPrice(double preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }

        public double getEconomizePrice() {
            return economizePrice;
        }

        public void setEconomizePrice(double economizePrice) {
            this.economizePrice = economizePrice;
        }

        public double getSvipPrice() {
            return svipPrice;
        }

        public void setSvipPrice(double svipPrice) {
            this.svipPrice = svipPrice;
        }

        public double getSvipEconomizePrice() {
            return svipEconomizePrice;
        }

        public void setSvipEconomizePrice(double svipEconomizePrice) {
            this.svipEconomizePrice = svipEconomizePrice;
        }

        public List<ChilListBean> getChilList() {
            return chilList;
        }

        public void setChilList(List<ChilListBean> chilList) {
            this.chilList = chilList;
        }

        public static class ChilListBean implements Serializable {
            private String productId;
            private String productName;
            /**
             * This is each course's own price; the combination's prices above are separate fields,
             * not sums of these.
             */
            private double currentPrice;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(double currentPrice) {
                this.currentPrice = currentPrice;
            }
        }
    }
}
