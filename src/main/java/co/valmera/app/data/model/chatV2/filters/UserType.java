package co.valmera.app.data.model.chatV2.filters;

import java.io.Serializable;

/** One option of a recipients filter: a kind of user, a batch, a course or an app-download group. */
public class UserType implements Serializable {

    private int id;
    private String name;

    public UserType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The same option, also when it came back through an Intent. */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserType && ((UserType) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
