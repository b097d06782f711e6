/*
 * Declares one abstract query that publishes the section-with-tags list as observable LiveData.
 */
package app.data.local;

import androidx.lifecycle.LiveData;

import app.model.Section;

import java.util.List;

public abstract class CampaignSummaryDao {
    public abstract LiveData<List<Section.SectionWithTags>> observeSummaries();
}
