/*
 * Represents a section with an id and a name. SectionWithTags adds its tags, an expanded flag and
 * a selected tag, and its JSON constructor builds the Tag list.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Section {
    public final int sectionId;
    public final String name;

    public Section(int sectionId, String name) {
        this.sectionId = sectionId;
        this.name = name;
    }

    public Section(JSONObject section) throws JSONException {
        this.sectionId = section.getInt("section");
        this.name = section.getString("name");
    }

    public static class SectionWithTags extends Section {
        public List<Tag> tags;
        public boolean expanded = false;
        public Tag selectedTag;

        /**
         * Leaves tags and selectedTag null and expanded false.
         */
        public SectionWithTags(int sectionId, String name) {
            super(sectionId, name);
        }

        public SectionWithTags(JSONObject section) throws JSONException {
            super(section);
            JSONArray tags = section.getJSONArray("tags");
            // Sized to the array length, so an empty array gives an empty list rather than null.
            this.tags = new ArrayList<>(tags.length());
            for (int i = 0, l = tags.length(); i < l; i++) {
                JSONObject tag = tags.getJSONObject(i);
                // Each tag gets this section's id, not a value read from the tag JSON.
                this.tags.add(new Tag(tag, this.sectionId));
            }
        }
    }
}
