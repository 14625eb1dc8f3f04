/*
 * Plain data holder for one user level record: user id, statistics time, consumption, added
 * consumption and level id. Fields can be filled through the full constructor or through
 * individual setters.
 */
package com.mivabex.service.user.entity;

import java.util.Date;

public class UserLevelObject {

    String user_id;
    Date statistics_time;
    /**
     * These use Integer rather than int, so each may be null, and unboxing a null one into an int
     * throws NullPointerException.
     */
    Integer consumption;
    Integer add_consumption;
    Integer level_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Date getStatistics_time() {
        return statistics_time;
    }

    public void setStatistics_time(Date statistics_time) {
        this.statistics_time = statistics_time;
    }

    public Integer getConsumption() {
        return consumption;
    }

    public void setConsumption(Integer consumption) {
        this.consumption = consumption;
    }

    public Integer getAdd_consumption() {
        return add_consumption;
    }

    public void setAdd_consumption(Integer add_consumption) {
        this.add_consumption = add_consumption;
    }

    public Integer getLevel_id() {
        return level_id;
    }

    public void setLevel_id(Integer level_id) {
        this.level_id = level_id;
    }

    /**
     * Assigns all five fields directly. The Date is stored as given, so later changes to that Date
     * object show through this record.
     */
    public UserLevelObject(String user_id, Date statistics_time, Integer consumption, Integer add_consumption, Integer level_id) {
        this.user_id = user_id;
        this.statistics_time = statistics_time;
        this.consumption = consumption;
        this.add_consumption = add_consumption;
        this.level_id = level_id;
    }

    public UserLevelObject() {
    }
}
