package com.samsung.media.query;

import java.util.Date;

/**
 * One image row from the media store. It is built either fully from a cursor row or as an id-only
 * placeholder.
 */
public final class ImageItem {

    /** Unique id of file. */
    private final long id;

    /** Sets item as verified. */
    private boolean verified;

    /** Full path to file, for example: /mnt/storage/Camera/new_file.jpg. */
    private String path;

    /** Full path to image thumbnail, for example: /mnt/storage/Camera/new_file_thumbnail.jpg. */
    private String thumbnailPath;

    /** Date of file creation. */
    private Date creationDate;

    /** Date of file last modification. */
    private Date modifiedDate;

    /** Id of folder, where file is saved. */
    private long albumId;

    /** Name of folder, where file is saved. */
    private String albumName;

    /** Image width, for example: 4096. */
    private int width;

    /** Image height, for example: 2048. */
    private int height;

    /** Image display name. */
    private String displayName;

    /** Status of image item; if it has null values made by constructor. */
    private boolean placeholder;

    /** Rotation angle. */
    private int orientation;

    /** Status of image item; is current image selected by user. */
    private boolean selected;

    /**
     * Constructor with data to show from database about each image item.
     *
     * @param id
     *            Unique id of file in database.
     * @param path
     *            Full path to file, for example: /mnt/storage/Camera/new_file.jpg
     * @param thumbnailPath
     *            Full path to image thumbnail, for example: /mnt/storage/Camera/new_file_thumbnail.jpg
     * @param creationDate
     *            Date of file creation.
     * @param albumId
     *            Id of folder, where file is saved.
     * @param albumName
     *            Name of folder, where file is saved.
     * @param width
     *            Image width.
     * @param height
     *            Image height.
     * @param orientation
     *            Rotation angle.
     */
    public ImageItem(final int id, final String path, final String thumbnailPath, final Date creationDate,
            final long albumId, final String albumName, final int width, final int height, final String displayName,
            final int orientation) {

        super();

        // The int id is widened so that both constructors share one long id field.
        this.id = (long) id;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.creationDate = creationDate;
        this.albumId = albumId;
        this.albumName = albumName;
        this.width = width;
        this.height = height;
        this.displayName = displayName;
        this.placeholder = false;
        this.orientation = orientation;
        this.selected = false;
    }

    /**
     * Constructor with only image id.
     *
     * @param id
     *            : unique id of file in database.
     */
    public ImageItem(final long id) {

        super();
        this.id = id;
        // Placeholder items carry only an id. Path, dates and names stay null, and width, height
        // and orientation stay 0.
        this.placeholder = true;
        this.selected = false;
    }

    /**
     * @return the id
     */
    public final long getId() {

        return id;
    }

    /**
     * @param modifiedDate
     *            the modifiedDate to set
     */
    public final void setModifiedDate(final Date modifiedDate) {

        this.modifiedDate = modifiedDate;
    }

    /**
     * @Description: sets selection marker on items in adapter.
     * @param selected
     *            the selected to set
     */
    public final void setSelected(final boolean selected) {

        this.selected = selected;
    }

    /**
     * @return the path
     */
    public final String getPath() {

        return path;
    }

    /**
     * @Description: sets image as verified.
     */
    public final void setVerified(final boolean verifiedFile) {

        this.verified = verifiedFile;
    }

    /**
     * @return the thumbnailPath
     */
    public final String getThumbnailPath() {

        return thumbnailPath;
    }

    /**
     * @return the creationDate
     */
    public final Date getCreationDate() {

        return creationDate;
    }

    /**
     * @return the modifiedDate
     */
    public final Date getModifiedDate() {

        return modifiedDate;
    }

    /**
     * @return the albumId
     */
    public final long getAlbumId() {

        return albumId;
    }

    /**
     * @return the width
     */
    public final int getWidth() {

        return width;
    }

    /**
     * @return the height
     */
    public final int getHeight() {

        return height;
    }

    /**
     * @return the albumName
     */
    public final String getAlbumName() {

        return albumName;
    }

    /**
     * @return the name
     */
    public final String getDisplayName() {

        // A null display name reads as an empty string, so getFolderPath and other callers never
        // get null here.
        if (displayName == null) {
            return "";
        }
        return displayName;
    }

    /**
     * True only for items made by the id-only constructor.
     */
    public final boolean isPlaceholder() {

        return placeholder;
    }

    /**
     * @Description: gets image angle rotation from database.
     */
    public final int getOrientation() {

        return orientation;
    }

    /**
     * @return the selected
     */
    public final boolean isSelected() {

        return selected;
    }

    /**
     * Requires a non-placeholder item, because a placeholder's path is null.
     */
    public final String getFolderPath() {

        // For example, /mnt/storage/Camera/new_file.jpg with the name new_file.jpg gives
        // /mnt/storage/Camera/.
        final String name = getDisplayName();
        if (path.endsWith(name)) {
            return path.substring(0, path.length() - name.length());
        }
        return path.replace(name, "");
    }

    /**
     * @Description: informs if image is verified.
     */
    public final boolean isVerified() {

        return verified;
    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("\n Name = ");
        sb.append(displayName);
        sb.append("\n ID = ");
        sb.append(id);
        sb.append("\n Path to image = ");
        sb.append(path);
        sb.append("\n Creation date = ");
        sb.append(this.creationDate);
        sb.append("\n Modification date = ");
        sb.append(this.modifiedDate);
        sb.append("\n Path to thumbnail = ");
        sb.append(thumbnailPath);
        sb.append("\n Album name = ");
        sb.append(this.albumName);
        sb.append("\n Album ID = ");
        sb.append(this.albumId);
        sb.append("\n Width = ");
        sb.append(this.width);
        sb.append("\n Height = ");
        sb.append(this.height);

        return sb.toString();
    }
}
