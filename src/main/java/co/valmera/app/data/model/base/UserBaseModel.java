/*
 * Holds the signed-in user as a plain object that is not parcelable. id, name and type are final
 * and set once by a constructor, email and mobile come only through the five-argument constructor,
 * and imageUrl alone can change later.
 */
package co.valmera.app.data.model.base;

/** The signed-in user: id, name and role (AppConstants.ROLE_TYPE's value). */
public class UserBaseModel {

    private final int id;
    private final String name;
    private final int type;
    private String email;
    private String mobile;

    public UserBaseModel(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * Delegates to the three-argument constructor so the final fields are assigned in one place.
     * When that constructor is used alone, email and mobile stay null.
     */
    public UserBaseModel(int id, String name, int type, String email, String mobile) {
        this(id, name, type);
        this.email = email;
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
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

    /**
     * Null until setImageUrl is called.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
