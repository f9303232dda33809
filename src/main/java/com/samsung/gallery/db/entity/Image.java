/*
 * Mutable record of one image, with a text round trip. toString writes the fields in a fixed order
 * between marker strings and ends each record with '#'. parseImageList splits a run of such
 * records and parseImage rebuilds each one by field position, so the order of appends in toString
 * and the case numbers in parseImage must stay in step. equals and hashCode compare the
 * identifying and descriptive fields but not the paths, broken flag or region.
 */
package com.samsung.gallery.db.entity;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Image {
	private static final String TAG = Image.class.getSimpleName();
	private long imageId;
	private long albumId;
	private String imagePath;
	private String imageName;
	private String thumbnailPath;
	private boolean broken;
	private Date creationDate;
	private Date modificationDate;
	private int sizeX;
	private int sizeY;
	private int orientation;
	/**
	 * Not written by toString and not compared by equals, so it is lost in a text round trip.
	 */
	private RectF region;

	public Image(long id) {
		this.imageId = id;
	}

	/**
	 * Copies references, so the copy shares the Date and RectF objects with the source.
	 */
	public Image(Image image) {
		this.copyFrom(image);
	}

	public final String getImageName() {
		// Never returns null; an unset name reads as an empty string.
		return this.imageName == null ? "" : this.imageName;
	}

	public final void setSizeX(int sizeX) {
		this.sizeX = sizeX;
	}

	public final void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public final void copyFrom(Image image) {
		this.imageId = image.imageId;
		this.albumId = image.albumId;
		this.imagePath = image.imagePath;
		this.thumbnailPath = image.thumbnailPath;
		this.creationDate = image.creationDate;
		this.modificationDate = image.modificationDate;
		this.sizeX = image.sizeX;
		this.sizeY = image.sizeY;
		// Read through the getter, so a null name in the source becomes "" in the copy, and the
		// two then differ under equals.
		this.imageName = image.getImageName();
		this.orientation = image.orientation;
		this.region = image.region;
		this.broken = image.broken;
	}

	public final void setImageName(String name) {
		this.imageName = name;
	}

	public final void setCreationDate(Date date) {
		this.creationDate = date;
	}

	public final void setBroken(boolean broken) {
		this.broken = broken;
	}

	public final long getImageId() {
		return this.imageId;
	}

	public final void setModificationDate(Date date) {
		this.modificationDate = date;
	}

	public final long getAlbumId() {
		return this.albumId;
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public final void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}

	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public final String getImagePath() {
		return this.imagePath;
	}

	public final void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public final String getThumbnailPath() {
		return this.thumbnailPath;
	}

	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object instanceof Image) {
			Image other = (Image) object;
			// A null field matches only null; a null name and an empty name are unequal.
			result = this.imageId == other.imageId
				&& this.albumId == other.albumId
				&& this.sizeX == other.sizeX
				&& this.sizeY == other.sizeY
				&& this.orientation == other.orientation
				&& (this.imageName == null ? other.imageName == null
					: this.imageName.equals(other.imageName))
				&& ((this.creationDate == null ? other.creationDate == null
					: this.creationDate.equals(other.creationDate))
					&& (this.modificationDate == null
					? other.modificationDate == null
					: this.modificationDate.equals(other.modificationDate)));
		}
		return result;
	}

	public final Date getCreationDate() {
		return this.creationDate;
	}

	public final Date getModificationDate() {
		return this.modificationDate;
	}

	public final int getSizeX() {
		return this.sizeX;
	}

	@Override
	public int hashCode() {
		// Uses only fields that equals also compares, so equal images give equal hashes; null
		// fields are appended as "null". The spaces keep sizes such as 12,3 and 1,23 from
		// producing the same text.
		return (this.imageName + this.creationDate + this.modificationDate
			+ this.sizeX + " " + this.sizeY + " " + this.albumId).hashCode();
	}

	public final int getSizeY() {
		return this.sizeY;
	}

	public final int getOrientation() {
		return this.orientation;
	}

	public final boolean isBroken() {
		return this.broken;
	}

	@Override
	public String toString() {
		// Field order below is the position parseImage uses: imageId 0 through isBroken 10.
		StringBuilder builder = new StringBuilder(1000);
		return builder
			.append("<@!InnerImage:/>")
			.append("imageId=").append(this.imageId)
			.append("<!@:/>albumId=").append(this.albumId)
			.append("<!@:/>imagePath=").append(this.imagePath)
			.append("<!@:/>thumbnailPath=").append(this.thumbnailPath)
			.append("<!@:/>creationDate=")
			.append(this.creationDate == null
				? System.currentTimeMillis() : this.creationDate.getTime())
			.append("<!@:/>sizeX=").append(this.sizeX)
			.append("<!@:/>sizeY=").append(this.sizeY)
			.append("<!@:/>imageName=").append(this.imageName)
			.append("<!@:/>orientation=").append(this.orientation)
			.append("<!@:/>modification=")
			.append(this.modificationDate == null
				? System.currentTimeMillis() : this.modificationDate.getTime())
			.append("<!@:/>isBroken=").append(this.broken)
			.append("#").toString();
	}

	/**
	 * Returns a raw list of Image objects; pieces without a '#' are skipped.
	 */
	public static List parseImageList(String in) {
		// Text before the first marker becomes element 0; for input starting with the marker it is
		// empty, has no '#' and is skipped below.
		String[] imagesStrings = in.split("<@!InnerImage:/>");
		List tmpList = new ArrayList();

		for (int i = 0; i < imagesStrings.length; ++i) {
			// 35 is the character '#'; anything after the last '#' of a piece is dropped and the
			// '#' put back so parseImage can find the end of its last field.
			int hashIndex = imagesStrings[i].lastIndexOf(35);
			if (hashIndex != -1) {
				imagesStrings[i] = imagesStrings[i].substring(0, hashIndex);
				imagesStrings[i] = imagesStrings[i] + '#';
				Image image = parseImage(imagesStrings[i]);
				if (image != null) {
					tmpList.add(image);
				}
			}
		}
		return tmpList;
	}

	private static Image parseImage(String in) {
		Image image = null;
		// Each piece holds "name=value"; the name is ignored and the value is taken after the
		// first '=', so a value containing '=' keeps it.
		String[] aImage = in.split("<!@:/>");
		for (int i = 0; i < aImage.length; ++i) {
			if (i > 0 && image == null) {
				break;
			}

			int equalIndex;
			String value;
			// Only the last piece is cut at '#', e.g. "isBroken=true#" gives "true"; with fewer
			// than eleven pieces the last one present takes this path and later fields keep their
			// defaults.
			if (i < aImage.length - 1) {
				equalIndex = aImage[i].indexOf('=');
				value = aImage[i].substring(equalIndex + 1);
			} else {
				equalIndex = aImage[i].indexOf('=');
				int hashIndex = aImage[i].indexOf('#');
				value = aImage[i].substring(equalIndex + 1, hashIndex);
			}

			switch (i) {
				case 0:
					// Malformed numbers throw NumberFormatException from here and the cases below,
					// which propagates out of parseImageList.
					image = new Image(Long.parseLong(value));
					break;
				case 1:
					image.setAlbumId(Long.parseLong(value));
					break;
				case 2:
					// A null path was written as the text "null" and comes back as that string.
					image.setImagePath(value);
					break;
				case 3:
					image.setThumbnailPath(value);
					break;
				case 4:
					image.setCreationDate(new Date(Long.parseLong(value)));
					break;
				case 5:
					image.setSizeX(Integer.parseInt(value));
					break;
				case 6:
					image.setSizeY(Integer.parseInt(value));
					break;
				case 7:
					image.setImageName( value);
					break;
				case 8:
					image.setOrientation(Integer.valueOf(value));
					break;
				case 9:
					image.setModificationDate(new Date(Long.parseLong(value)));
					break;
				case 10:
					// Any value other than "true" in any letter case gives false.
					image.setBroken(Boolean.valueOf(value));
			}
		}
		return image;
	}
}
