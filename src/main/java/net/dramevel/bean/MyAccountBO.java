package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Maps an answer listing the user's accounts: data holds accounts, each with a name and a balance,
 * next to the inherited BaseResponseMode fields. Callers walk getData().getAccounts(); either
 * level is null when the answer omits it.
 */
public class MyAccountBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<AccountsBean> accounts;

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            this.accounts = accounts;
        }

        public static class AccountsBean implements Serializable {
            private String name;
            /**
             * A double, so adding several balances can carry binary rounding error, e.g. 0.1 plus
             * 0.2 gives 0.30000000000000004.
             */
            private double balance;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }
        }
    }
}
