/*
 * Plain holder for one tag and a list of tags.
 */
package unnamed;

import java.util.List;

public class FragmentArgs {
    public String tag;
    public List<String> tags;
}
