package net.dramevel.bean;

public class StartupImageInfo {

    public  String code;
    public  Data   obj;

    /**
     * Non-static inner class, so each Data holds a reference to an outer StartupImageInfo.
     */
    public class Data {
        /*
        App Start Imge链接目标类型
        1-product
        2-season
        3-未完成中间页面
        4-外连URL*/

        public  String linkTargetType;
        public  String  linkTarget;
        public  String  imgUrl;


    }



}
