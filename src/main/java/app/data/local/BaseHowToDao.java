package app.data.local;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.HowTo;
import app.model.HowToResponse;
import app.model.HowToVideo;

/* The how-to DAO as the app calls it (HowToSaveTask, HowTosResource); HowToDao implements it. */
public abstract class BaseHowToDao {
    /* DELETE FROM how_to_videos */
    public abstract void deleteAll();

    /* DELETE FROM how_tos */
    public abstract void deleteAllHowTos();

    public abstract void insertHowToDetails(HowTo howTo);

    public abstract void insertHowToVideos(List<HowToVideo> videos);

    /* SELECT * FROM how_tos, each with its videos */
    public abstract LiveData<List<HowToResponse>> loader();
}
