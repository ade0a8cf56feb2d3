/*
 * Pairs one user id with one service id; with no no-argument constructor, both values must be
 * given at creation and can be changed later through the setters.
 */
package com.quadetec.rdvmedecinmulticlient.models;

public class ProviderServicesList {
    int id_user;
    int id_service;

    public ProviderServicesList(int id_user, int id_service) {
        this.id_user = id_user;
        this.id_service = id_service;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public void setId_service(int id_service) {
        this.id_service = id_service;
    }

    public int getId_user() {
        return id_user;
    }

    public int getId_service() {
        return id_service;
    }
}
