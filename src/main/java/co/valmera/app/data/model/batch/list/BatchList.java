package co.valmera.app.data.model.batch.list;

/** A batch as the backend lists it. */
public class BatchList {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BatchList{id=" + id + ", name=" + name + "}";
    }
}
