/*
 * Mutable holder for a resource's parameter map, key, value and flag lists, parsed header, URI
 * text, description, name and tracker entries.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ResourceDescriptor {

    public Map<String, Vector<String>> params = new HashMap<String, Vector<String>>();

    public Vector<String> keys = new Vector<String>();

    public Vector<String> values = new Vector<String>();

    public Vector<String> flags = new Vector<String>();

    public ParsedTagData header;

    public String uriString;

    public String description;

    public String name;

    public List<TrackerEntry> entries;

    /**
     * Parses uriString anew on each call rather than keeping a Uri.
     */
    public Uri getUri(){
        return Uri.parse(uriString);
    }
}
