/*
 * Plain holder for title, album, artist, genres, comments, year and track index; only genres
 * starts non-null.
 */
package unnamed;

import java.util.Vector;

public class ParsedTagData {

    public String title;
    public String album;
    public String artist;
    public Vector<String> genres;
    public Vector<String> comments;

    public int year;
    public int trackIndex;

    public ParsedTagData() {
        genres = new Vector<String>();
    }
}
