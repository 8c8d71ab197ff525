/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. A chat thread (room).
 */
package com.braunster.chatsdk.dao;

import com.braunster.chatsdk.dao.entities.Entity;

import java.util.ArrayList;
import java.util.List;

public class BThread implements Entity {

    private Long id;
    private String name;
    private final List<BUser> users = new ArrayList<>();

    public BThread() {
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

    public List<BUser> getUsers() {
        return users;
    }
}
