/*
 * Keeps one shared state object for the three adapters: each adapter is registered through
 * addAdapter and receives this instance back. Focus moves update the current subject and album,
 * setPlayingAlbum works out which subject and category hold the playing album, and the getters
 * fall back from current to playing values so the lists can position themselves before the user
 * has moved.
 */
package com.norlelor.video.app.compound.widget;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.secondlist.AlbumAdapter;
import com.norlelor.video.app.compound.secondlist.CategoryAdapter;
import com.norlelor.video.app.compound.secondlist.SecondAdapter;

import java.util.List;

/**
 * Tracks, across the three lists of the topic page (categories, subjects, albums), what the user
 * has moved to (current) and what is playing, and hands both to the lists' adapters.
 */
public class CompoundDataSource {
    private CategoryAdapter categoryAdapter;
    private SecondAdapter subjectAdapter;
    private AlbumAdapter albumAdapter;

    private Subject currentSubject;
    private Album currentAlbum;
    private Category playingCategory;
    private Subject playingSubject;
    private Album playingAlbum;
    /**
     * Set by onFocusMoved and never cleared in this class, so once the user has moved, focus
     * follows the playing item only through the subject check in shouldFocusPlaying.
     */
    private boolean userMoved;

    /**
     * Matches on the adapter's concrete type; adapters of any other type are ignored, and a second
     * adapter of the same type replaces the first.
     */
    public void addAdapter(BlocksView.Adapter adapter) {
        if (adapter instanceof CategoryAdapter) {
            categoryAdapter = (CategoryAdapter) adapter;
            categoryAdapter.setDataSource(this);
        } else if (adapter instanceof SecondAdapter) {
            subjectAdapter = (SecondAdapter) adapter;
            subjectAdapter.setPanel(this);
        } else if (adapter instanceof AlbumAdapter) {
            albumAdapter = (AlbumAdapter) adapter;
            albumAdapter.setDataSource(this);
        }
    }

    /**
     * The user moved focus in one of the lists.
     */
    public void onFocusMoved() {
        userMoved = true;
    }

    /**
     * The subject list moved to subject.
     */
    public void setPanel(Subject subject) {
        currentSubject = subject;
    }

    /**
     * The album list moved to album.
     */
    public void showAlbum(Album album) {
        currentAlbum = album;
    }

    /**
     * album plays now; its subject and category are looked up in the categories' subject lists.
     */
    public void setPlayingAlbum(Album album) {
        playingAlbum = album;
        // The current subject is tried first, so when the same album is in several subjects the
        // one the user is in wins and the loop below only has to find its category.
        Subject subject = contains(currentSubject, album) ? currentSubject : null;
        Category category = null;
        List<Category> categories = categoryAdapter == null ? null : categoryAdapter.getCategories();
        if (categories != null) {
            for (Category c : categories) {
                if (c.subjectList == null) {
                    continue;
                }
                for (Subject s : c.subjectList) {
                    // With a known subject the match is by identity; otherwise the first subject,
                    // in category then list order, whose content list holds the album is taken.
                    if (subject == null ? contains(s, album) : s == subject) {
                        subject = s;
                        category = c;
                        break;
                    }
                }
                if (category != null) {
                    break;
                }
            }
        }
        // If no subject holds the album, playingSubject and playingCategory keep their old values
        // while playingAlbum changes.
        if (subject != null) {
            playingSubject = subject;
            // Category is null when the current subject matched but is in no category's list; the
            // current category is used instead.
            playingCategory = category != null ? category : getCurrentCategory();
        }
    }

    private static boolean contains(Subject subject, Album album) {
        // Uses List.contains, so the match depends on Album.equals and not on identity.
        return subject != null && subject.getContentList() != null && subject.getContentList().contains(album);
    }

    /**
     * Focus follows the playing album until the user moves in the lists, and afterwards while
     * the subject list shows the playing subject.
     */
    public boolean shouldFocusPlaying() {
        // With no current subject set, getCurrentSubject returns playingSubject itself, so this is
        // then true as well.
        return !userMoved || getCurrentSubject() == playingSubject;
    }

    public Category getCurrentCategory() {
        return categoryAdapter == null ? playingCategory : categoryAdapter.getSelectedCategory();
    }

    public int getCurrentCategoryPosition() {
        return categoryAdapter == null ? -1 : categoryAdapter.getSelectedPosition();
    }

    /**
     * The position of the playing category, or of the current one while nothing plays.
     */
    public int getCategoryIndex() {
        if (categoryAdapter == null) {
            return -1;
        }
        // indexOf returns -1 when the playing category is no longer in the adapter's list.
        return playingCategory != null ? categoryAdapter.getCategories().indexOf(playingCategory)
                : categoryAdapter.getSelectedPosition();
    }

    public Subject getCurrentSubject() {
        // Falls back to the playing subject until the subject list reports a move.
        return currentSubject != null ? currentSubject : playingSubject;
    }

    public Album getCurrentAlbum() {
        // Falls back to the playing album until the album list reports a move.
        return currentAlbum != null ? currentAlbum : playingAlbum;
    }

    public Category getPlayingCategory() {
        return playingCategory;
    }

    public Subject getPlayingSubject() {
        return playingSubject;
    }

    public Album getPlayingAlbum() {
        return playingAlbum;
    }
}
