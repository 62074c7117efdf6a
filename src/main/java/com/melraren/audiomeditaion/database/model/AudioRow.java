/*
 * Holds one Mindfulness row as its setters fill it: a name, its position in the table, and the
 * ordered list of audio file names played in turn.
 */
package com.melraren.audiomeditaion.database.model;

import java.util.List;

/**
 * One row of the Mindfulness table: its name and the audio files played one after another.
 */
public class AudioRow {

    private int id;
    private String name;
    private int position;
    private int count;
    private List<String> audioList;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<String> audioList) {
        this.audioList = audioList;
    }

    /**
     * The first row is the one at position 0, and position stays 0 until setPosition stores
     * another value.
     */
    public boolean isFirst() {
        return position == 0;
    }
}
