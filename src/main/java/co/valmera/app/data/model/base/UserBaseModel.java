package co.valmera.app.data.model.base;

/** The signed-in user: id, name and role (AppConstants.ROLE_TYPE's value). */
public class UserBaseModel {

    private final int id;
    private final String name;
    private final int type;

    public UserBaseModel(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
