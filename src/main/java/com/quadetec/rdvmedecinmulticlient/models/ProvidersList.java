/*
 * Mutable record of one provider: names, phone and mobile numbers, email, two parallel address
 * blocks with suffixes 1 and 2, notes, a photo path, speciality and a tenant id. Instances come
 * either from the empty constructor plus setters or from one of two constructors that differ only
 * in whether id_tenant is passed; without it the tenant id stays 0. Values are stored and returned
 * as given, with no checks.
 */
package com.quadetec.rdvmedecinmulticlient.models;

public class ProvidersList {
    private String first_name;
    private String last_name;
    private int id;
    private String phone;
    private String mobile;
    private String address1;
    private String address2;
    private String city1;
    private String city2;
    private String state1;
    private String state2;
    private String zipcode1;
    private String zipcode2;
    private String notes;
    private String photo_path;
    private String email;
    /**
     * Unlike the private fields above, speciality and id_tenant have package access, so classes in
     * this package can change them directly.
     */
    String speciality;
    int id_tenant;


    public int getId_tenant() {
        return id_tenant;
    }

    public void setId_tenant(int id_tenant) {
        this.id_tenant = id_tenant;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getSpeciality() {
        return speciality;
    }

    /**
     * The parameter called name fills first_name. Argument order differs from field order: id
     * first, then the names, email, mobile before phone, then the whole first address block before
     * the second. All of these are strings, so a swapped pair compiles silently. id_tenant stays 0
     * with this constructor.
     */
    public ProvidersList(int id, String name, String last_name, String email, String mobile, String phone, String address1, String city1,
                         String state1, String zipcode1, String address2, String city2, String state2, String zipcode2,
                         String notes, String photo_path, String speciality) {
        this.first_name = name;
        this.last_name = last_name;
        this.id = id;
        this.phone = phone;
        this.mobile = mobile;
        this.address1 = address1;
        this.address2 = address2;
        this.city1 = city1;
        this.city2 = city2;
        this.state1 = state1;
        this.state2 = state2;
        this.zipcode1 = zipcode1;
        this.zipcode2 = zipcode2;
        this.notes = notes;
        this.photo_path = photo_path;
        this.email = email;
        this.speciality= speciality;
    }
    /**
     * Same as the constructor above, with id_tenant added as the final argument.
     */
    public ProvidersList(int id, String name, String last_name, String email, String mobile, String phone, String address1, String city1,
                         String state1, String zipcode1, String address2, String city2, String state2, String zipcode2,
                         String notes, String photo_path, String speciality, int id_tenant) {
        this.first_name = name;
        this.last_name = last_name;
        this.id = id;
        this.phone = phone;
        this.mobile = mobile;
        this.address1 = address1;
        this.address2 = address2;
        this.city1 = city1;
        this.city2 = city2;
        this.state1 = state1;
        this.state2 = state2;
        this.zipcode1 = zipcode1;
        this.zipcode2 = zipcode2;
        this.notes = notes;
        this.photo_path = photo_path;
        this.email = email;
        this.speciality= speciality;
        this.id_tenant = id_tenant;
    }

    public ProvidersList() {
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes the same field as setFirst_name, so whichever of the two is called last decides the
     * stored first name.
     */
    public void setName(String name) {
        this.first_name = name;
    }
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The parameters adress1 and adress2 fill the fields address1 and address2; the setter names
     * match the fields.
     */
    public void setAddress1(String adress1) {
        this.address1 = adress1;
    }

    public void setAddress2(String adress2) {
        this.address2 = adress2;
    }

    public void setCity1(String city1) {
        this.city1 = city1;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }

    public void setState1(String state1) {
        this.state1 = state1;
    }

    public void setState2(String stat2) {
        this.state2 = stat2;
    }

    public void setZipcode1(String zipcode1) {
        this.zipcode1 = zipcode1;
    }

    public void setZipcode2(String zipcode2) {
        this.zipcode2 = zipcode2;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getState2() {
        return state2;
    }

    public String getZipcode1() {
        return zipcode1;
    }

    public String getZipcode2() {
        return zipcode2;
    }

    public String getNotes() {
        return notes;
    }

    public String getCity2() {
        return city2;
    }

    public String getState1() {
        return state1;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity1() {
        return city1;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns photo_path as stored; nothing in this class loads the path or checks that it exists.
     */
    public String getPhoto_path() {
        return photo_path;
    }
}
