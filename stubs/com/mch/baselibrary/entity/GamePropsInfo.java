/* Stand-in for the XiGu platform SDK's props to pay for (see XGApi). */
package com.mch.baselibrary.entity;

public class GamePropsInfo {
    private int propsPrice;
    private String extend;
    private String propsName;
    private String propsDesc;
    private String gameServer;

    public int getPropsPrice() {
        return propsPrice;
    }

    public void setPropsPrice(int propsPrice) {
        this.propsPrice = propsPrice;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public void setPropsDesc(String propsDesc) {
        this.propsDesc = propsDesc;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }
}
