/*
 * Checks which first-row content MenuPanelContentsCreator builds for a VOD video made by
 * VideoUtils from an album. Each case changes only the album's series flag and channel, then reads
 * the holder's tag and content class, or gets null when no row is built.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.app.Application;

import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.ContentsCreatorParams;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.player.feature.pingback.PingbackContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The menu panel's first row is chosen from the playing video: episodes, a kids play list, lessons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuPanelContentsTest {
    /**
     * Wraps the album in a VOD video, passes it through ContentsCreatorParams and asks the creator
     * for the source row, with a PingbackContextWrapper around the application as the context.
     */
    private ContentHolder2 sourceRowFor(Album album) {
        ContentsCreatorParams params = new ContentsCreatorParams()
                .setVideo(VideoUtils.createVideo(SourceType.VOD, album));
        return MenuPanelContentsCreator.getInstance().createSourceContent(
                new PingbackContextWrapper(RuntimeEnvironment.getApplication()), params, SourceType.VOD);
    }

    private static Album album(int type, int isSeries, int chnId, String chnName) {
        Album album = new Album();
        album.type = type;
        album.isSeries = isSeries;
        album.chnId = chnId;
        album.chnName = chnName;
        return album;
    }

    @Test
    public void seriesShowsEpisodesAndKidsSeriesAPlaylist() {
        ContentHolder2 episodes = sourceRowFor(album(AlbumType.VIDEO.getValue(), 1, 2, "TV"));
        assertEquals("episode", episodes.getTag());
        assertTrue(episodes.getContent() instanceof EpisodeContent);

        // Same series flag as above; only channel 15 turns the row from episodes into a play list.
        ContentHolder2 kids = sourceRowFor(album(AlbumType.VIDEO.getValue(), 1, 15, "Kids"));
        assertEquals("playlist", kids.getTag());
        assertTrue(kids.getContent() instanceof PlaylistContent);
    }

    @Test
    public void singleVideoShowsLessonsOnlyForEducation() {
        // A non-series video on channel 12 named 教育 gets a course_list row at position 28.
        ContentHolder2 lessons = sourceRowFor(album(AlbumType.VIDEO.getValue(), 0, 12, "教育"));
        assertEquals("course_list", lessons.getTag());
        assertEquals(28, lessons.getPosition());

        // A non-series video on channel 1 gets no source row, so the creator returns null.
        assertNull(sourceRowFor(album(AlbumType.VIDEO.getValue(), 0, 1, "Film")));
    }
}
