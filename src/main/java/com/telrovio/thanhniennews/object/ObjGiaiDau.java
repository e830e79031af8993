/*
 * A Gson-mapped record of an id, a name and a show_top value, all strings; the capitalised JSON
 * keys ID and Name must match exactly, since the annotations fix each key's spelling.
 */
package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

public class ObjGiaiDau {

    @SerializedName("ID")
    private String ID;
    @SerializedName("Name")
    private String Name;
    @SerializedName("show_top")
    private String show_top;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getShow_top() {
        return show_top;
    }

    public void setShow_top(String show_top) {
        this.show_top = show_top;
    }
}
