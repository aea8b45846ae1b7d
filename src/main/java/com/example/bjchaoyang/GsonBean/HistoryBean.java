/*
 * greenDAO row for one search word. When the id is left null, the database assigns it on insert;
 * the two-argument constructor is for rows read back with their id.
 */
package com.example.bjchaoyang.GsonBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search word the user searched for (greenDAO entity; its DAO is mdao.HistoryBeanDao).
 */
@Entity
public class HistoryBean {
    /**
     * Long rather than long, so null can mean the row is not yet stored.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;

    public HistoryBean(String name) {
        this.name = name;
    }

    public HistoryBean(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
