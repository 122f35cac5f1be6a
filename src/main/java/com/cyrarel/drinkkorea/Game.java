/*
 * Holds one drinking game's data as read from a game XML element, and passes it between screens as
 * a Parcelable. Simple XML builds it through the annotated constructor and reads it back through
 * the annotated getters, so each element name appears in both places and must match. GameList
 * carries many of these. GameActivity picks its fragment from the option value, and its song and
 * background from resource names derived from image_base. The lock value is the only field that
 * changes after construction.
 */
package com.cyrarel.drinkkorea;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name="game")
public class Game implements Parcelable {
    private String title;
    private String description;
    private String brief;
    private String difficulty;
    private int min_player;
    private int max_player;
    private int slides;
    private String image_base;
    /**
     * Null when the XML has no song_slides element or when a constructor without this parameter
     * was used; GameActivity plays the intro song only when it is non-null.
     */
    private int[] song_slides;
    private String tips;
    /**
     * 0 means locked, as isLocked tests; unlock and GameList.purchaseGames set it to 1.
     */
    private int lock;
    /**
     * GameActivity reads 0 as no fragment, and 1 to 4 as the coin, die, number generator and tips
     * fragments.
     */
    private int option;

    /**
     * Simple XML matches these parameters to elements by name, not by position. The parameter
     * order, which differs from the field order, can change as long as the delegating calls in the
     * other constructors change with it. song_slides and tips may be absent and are then null.
     */
    public Game(@Element(name = "title") String title,
                @Element(name = "description") String description,
                @Element(name = "brief") String brief,
                @Element(name = "difficulty") String difficulty,
                @Element(name = "min_player") int min_player,
                @Element(name = "max_player") int max_player,
                @Element(name = "slides") int slides,
                @Element(name = "option") int option,
                @ElementArray(name = "song_slides", required = false) int[] song_slides,
                @Element(name = "image_base") String image_base,
                @Element(name = "tips", required = false) String tips,
                @Element(name = "lock") int lock
    ) {
        this.title = title;
        this.description = description;
        this.brief = brief;
        this.difficulty = difficulty;
        this.min_player = min_player;
        this.max_player = max_player;
        this.slides = slides;
        this.option = option;
        this.song_slides = song_slides;
        this.image_base = image_base;
        this.tips = tips;
        this.lock = lock;
    }

    /**
     * Leaves song_slides and tips null, so this game gets no intro song, and a tips fragment would
     * receive a null argument.
     */
    public Game(String title, String description, String brief, String difficulty, int min_player, int max_player, int slides, int option, String image_base, int lock) {
        this(title, description, brief, difficulty, min_player, max_player, slides, option, null, image_base, null, lock);
    }

    public Game(String title, String description, String brief, String difficulty, int min_player, int max_player, int slides, int option, String image_base, String tips, int lock) {
        this(title, description, brief, difficulty, min_player, max_player, slides, option, null, image_base, tips, lock);
    }

    public Game(String title, String description, String brief, String difficulty, int min_player, int max_player, int slides, int option, int[] song_slides, String image_base, int lock) {
        this(title, description, brief, difficulty, min_player, max_player, slides, option, song_slides, image_base, null, lock);
    }

    @Element(name = "title")
    public String getTitle() {
        return title;
    }

    @Element(name = "description")
    public String getDescription() {
        return description;
    }

    @Element(name = "brief")
    public String getBrief() { return brief; }

    @Element(name = "difficulty")
    public String getDifficulty() {
        return difficulty;
    }

    @Element(name = "min_player")
    public int getMin_player() {
        return min_player;
    }

    @Element(name = "max_player")
    public int getMax_player() {
        return max_player;
    }

    @Element(name = "slides")
    public int getSlides() { return slides; }

    @ElementArray(name = "song_slides", required = false)
    public int[] getSong_slides() {
        return song_slides;
    }

    /**
     * Builds a raw resource name by appending to image_base; for example an image_base of "abc_"
     * gives "abc_song", which GameActivity resolves with getIdentifier.
     */
    public String getSong() { return image_base + "song"; }

    public String getSongbg() { return image_base + "songbg"; }

    @Element(name = "option")
    public int getOption() { return option; }

    @Element(name = "image_base")
    public String getImage_base() {
        return image_base;
    }

    @Element(name = "tips", required = false)
    public String getTips() {
        return tips;
    }

    @Element(name = "lock")
    public int getLock() { return lock; }

    @Override
    public String toString() {
        return getTitle();
    }

    public void setLock(int new_lock) { lock = new_lock; }

    public void unlock() { this.lock = 1; }

    /**
     * Only a lock of exactly 0 counts as locked here, while GameList.getLocks treats any value
     * other than 1 as locked, so the two agree only for 0 and 1.
     */
    public boolean isLocked() {
        return lock == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor below reads back in the same
     * order. Adding, removing or reordering a field here needs the same change there, or later
     * values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.brief);
        dest.writeString(this.difficulty);
        dest.writeInt(this.min_player);
        dest.writeInt(this.max_player);
        dest.writeInt(this.slides);
        dest.writeInt(this.option);
        dest.writeIntArray(this.song_slides);
        dest.writeString(this.image_base);
        dest.writeString(this.tips);
        dest.writeInt(this.lock);
    }

    protected Game(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.brief = in.readString();
        this.difficulty = in.readString();
        this.min_player = in.readInt();
        this.max_player = in.readInt();
        this.slides = in.readInt();
        this.option = in.readInt();
        this.song_slides = in.createIntArray();
        this.image_base = in.readString();
        this.tips = in.readString();
        this.lock = in.readInt();
    }

    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
