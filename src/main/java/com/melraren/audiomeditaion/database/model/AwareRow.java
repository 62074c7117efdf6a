/*
 * Holds one Awareness row: its position, its name and its details text, which is the only field
 * read back through a getter.
 */
package com.melraren.audiomeditaion.database.model;

/**
 * One row of the Awareness table.
 */
public class AwareRow {

    private int position;
    private String name;
    private String details;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
