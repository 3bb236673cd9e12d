/*
 * Carries rating summary figures as five independent strings behind plain accessors, with no
 * totals or averages computed here.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 评价汇总数据
 */
public class OtherVo implements Serializable {
    /**
     * Counts and rates are text. totalRate is not derived from the service, price and travel
     * rates, so it stays null unless set directly, even when all three are filled.
     */
    private String totalCount;
    private String totalServiceRate;
    private String totalRate;
    private String totalPriceRate;
    private String totalTravelRate;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalServiceRate() {
        return totalServiceRate;
    }

    public void setTotalServiceRate(String totalServiceRate) {
        this.totalServiceRate = totalServiceRate;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public String getTotalPriceRate() {
        return totalPriceRate;
    }

    public void setTotalPriceRate(String totalPriceRate) {
        this.totalPriceRate = totalPriceRate;
    }

    public String getTotalTravelRate() {
        return totalTravelRate;
    }

    public void setTotalTravelRate(String totalTravelRate) {
        this.totalTravelRate = totalTravelRate;
    }

}
