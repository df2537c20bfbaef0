package com.norlelor.video.app.compound.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.MultipleSubjectResult;
import com.norlelor.tvapi.tv3.result.PlayListResult;
import com.norlelor.tvapi.tv3.result.ResGroupResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.compound.contract.CompoundContract;
import com.norlelor.video.app.compound.data.CompoundInteractor;
import com.norlelor.video.app.compound.model.AlbumEx;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.JumpData;
import com.norlelor.video.app.compound.model.PlayList;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.model.TopicAlbum;
import com.norlelor.video.app.compound.utils.AlbumTypeResolver;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps three selections side by side: current (what the user is browsing), playing (what the
 * player runs) and next (the preloaded continuation). Loader callbacks can arrive off the main
 * thread, so view updates are posted to mainHandler, and each posted block checks again whether
 * its subject or category is still current.
 */
public class CompoundPresenter implements CompoundContract.ContentView2 {
    private CompoundContract.PresenterCallback view;
    private CompoundInteractor dataSource;
    /**
     * These flags are set on the first response or error and never cleared. The delayed checks in
     * onSubscribe therefore act only before the first result of their kind.
     */
    private boolean categoriesLoaded = false;
    private boolean subjectsLoaded = false;
    private boolean playListLoaded = false;
    private boolean adsEnabled = false;
    private boolean episodesLoaded = false;
    /**
     * Null until the first successful page load. Methods that index into it need that load to have
     * finished.
     */
    private List<Category> categories;
    private Category currentCategory;
    private Category nextCategory;
    private Category playingCategory;
    private Subject currentSubject;
    private Subject nextSubject;
    private Subject playingSubject;
    private Album currentAlbum;
    private List<Album> playingAlbums, nextAlbums;
    private List<Subject> showingSubjects;
    private List<Album> showingAlbums;
    private Handler mainHandler;

    public CompoundPresenter(CompoundContract.PresenterCallback callback) {
        view = callback;
        dataSource = new CompoundInteractor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReady() {
        if (dataSource != null) {
            dataSource.loadResGroup(new Observer() {
                @Override
                public void onComplete(Object o) {
                    handleResult((ResGroupResult) o);
                }

                @Override
                public void onError(Object o) {
                    handleError((ApiException) o);
                }

                @Override
                public void onSubscribe(Observable o) {
                    // If no category response has arrived within 1500 ms, the view is cleared.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!categoriesLoaded) {
                                view.clearView();
                            }
                        }
                    }, 1500);
                }

                public void handleResult(final ResGroupResult data) {
                    categoriesLoaded = true;
                    if ((data != null) && !ListUtils.isEmpty(data.res)) {
                        if (data.kv != null) {
                            // Ads are on only when loadAds is 1. A result without kv turns them
                            // on.
                            adsEnabled = (data.kv.loadAds == 1);
                        } else {
                            adsEnabled = true;
                        }
                        // refresh is called only after categoriesLoaded and adsEnabled are set,
                        // because it returns early unless both are true.
                        refresh();
                        categories = new ArrayList<Category>();

                        // Covers are all or nothing. If one category lacks a cover, or kv disables
                        // covers, useCover is false for every category. For example, three
                        // categories with one empty cover give false for all three.
                        boolean useCover = true;
                        for (EPGData res : data.res) {
                            Category category = buildCategory(res);
                            if (category != null) {
                                categories.add(category);
                                if ((data.kv == null)
                                        || data.kv.useCover == 0
                                        || (category.kvPairs == null)
                                        || TextUtils.isEmpty(category.kvPairs.cover)) {
                                    useCover = false;
                                }
                            }
                        }
                        for (Category c : categories) {
                            c.useCover = useCover;
                        }
                        // The background is an empty string when kv is missing.
                        final String background = data.kv ==
                                null ? "" : String.valueOf(data.kv.compound_background);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.showTitle(background);
                                view.hideLoading();
                                view.showCategories(categories);
                                // A non-null currentAlbum means buildCategory already found
                                // embedded content to play, so playback starts in windowed mode
                                // without loading anything.
                                if (currentAlbum != null) {
                                    view.onScreenModeChanged(ScreenMode.WINDOWED);
                                    hideLoading();
                                } else {
                                    for (Category category : categories) {
                                        if (!ListUtils.isEmpty(category.subjectList)) {
                                            for (Subject subject : category.subjectList) {
                                                // The subject whose id matches the source id becomes
                                                // current and playing. Once playingSubject is set,
                                                // later categories keep it, and the fall back to a
                                                // category's first subject applies only while there
                                                // is no match.
                                                if ((subject
                                                        .getId() + "")
                                                        .equals(view.getSourceId())) {
                                                    currentCategory = category;
                                                    playingCategory = currentCategory;
                                                    currentSubject = subject;
                                                    playingSubject = currentSubject;
                                                    showingSubjects = category.subjectList;
                                                    break;
                                                }
                                            }
                                            if (playingSubject == null) {
                                                currentCategory = category;
                                                playingCategory = category;
                                                currentSubject = category.subjectList.get(0);
                                                playingSubject = currentSubject;
                                                showingSubjects = category.subjectList;
                                            }
                                        }

                                    }

                                    if (playingSubject != null) {
                                        loadContent(playingSubject, false, true);
                                    }
                                }
                            }
                        });
                    } else {
                        Log.d("CompoundPresenter", "empty res list");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.showError(new ApiException("empty content"));
                            }
                        });

                    }
                }

                public void handleError(final ApiException e) {
                    categoriesLoaded = true;
                    Log.d("CompoundPresenter", "load page data error:" + e.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showError(e);
                        }
                    });

                }
            }, view.getPageTitle(), view.getCategoryId(), view.getSourceId(), "0");
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        // index must be within categories, which are set only after a successful page load.
        currentCategory = categories.get(index);
        if (ListUtils.isEmpty(currentCategory.subjectList)) {
            fetchSubjects(currentCategory, false);
        } else {
            showingSubjects = currentCategory.subjectList;
            view.showSubjects(showingSubjects);
            // Returning to the playing subject's category keeps that subject selected. Otherwise
            // the first subject is shown.
            if (showingSubjects.contains(playingSubject)) {
                currentSubject = playingSubject;
            } else {
                currentSubject = showingSubjects.get(0);
            }
            if (ListUtils.isEmpty(currentSubject.getContentList())) {
                Log.e("CompoundPresenter", "switchLabelFirst: ");
                loadContent(currentSubject, false, false);
            } else {
                showingAlbums = currentSubject.getContentList();
                view.showEpisodes(showingAlbums);
            }
        }

    }

    @Override
    public void selectAlbum(int index) {
        if (ListUtils.isEmpty(showingSubjects)) {
            Log.d("CompoundPresenter", "empty mShowingSubjectList");
        } else {
            // index must be within showingSubjects.
            currentSubject = showingSubjects.get(index);

            if (ListUtils.isEmpty(currentSubject.getContentList())) {
                Log.e("CompoundPresenter", "switchLabelSecond: ");
                loadContent(currentSubject, false, false);
            } else {
                showingAlbums = currentSubject.getContentList();
                view.showEpisodes(showingAlbums);
            }
        }

    }

    @Override
    public void setPlayingIndex(int index) {
        // An index outside showingAlbums is ignored; showingAlbums must not be null here.
        if ((index >= 0) && (index < showingAlbums.size())) {
            // The lists are compared by reference. A different list instance means the album was
            // picked from another subject, so the preloaded next chain is dropped and the playing
            // state moves to the current category and subject.
            if (playingAlbums != showingAlbums) {
                nextCategory = null;
                nextSubject = null;
                nextAlbums = null;
                playingCategory = currentCategory;
                playingSubject = currentSubject;
                playingAlbums = showingAlbums;
                currentAlbum = showingAlbums.get(index);
                view.showAlbums(playingAlbums, index);
                hideLoading();
            } else {
                // Picking the album that is already playing only calls showEmpty and changes
                // nothing.
                if (playingAlbums.indexOf(currentAlbum) == index) {
                    view.showEmpty();
                    return;
                }
                if (ListUtils.isLegal(playingAlbums, index)) {
                    currentAlbum = playingAlbums.get(index);
                }
                view.showAlbum(currentAlbum);
            }
            Log.d("CompoundPresenter", "switch content:" + currentAlbum.toString());
        }
    }

    @Override
    public void refresh() {
        // Runs only in full screen, after categories have loaded and with ads enabled; otherwise
        // it returns without a request.
        if ((dataSource == null) || !view.isFullScreen() || !categoriesLoaded || !adsEnabled) {
            return;
        }
        dataSource.loadSubjects(new Observer() {
            @Override
            public void onComplete(Object o) {
                handleResult((MultipleSubjectResult) o);
            }

            @Override
            public void onError(Object o) {
                handleError((ApiException) o);
            }

            @Override
            public void onSubscribe(Observable o) {

            }

            public void handleResult(final MultipleSubjectResult result) {
                if ((result != null) && !ListUtils.isEmpty(result.data)) {
                    Log.d("CompoundPresenter",
                            "vipOperation response msg:"
                            + result.data.get(0).interfaceData.respMsg);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showRespData(result.data.get(0).interfaceData.respData);
                        }
                    });
                }
            }

            public void handleError(final ApiException e) {
                Log.d("CompoundPresenter", e.toString());
            }
        }, GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), "90896d5aa786444f");
    }

    private void fetchSubjects(final Category category, final boolean preloadNext) {
        if (dataSource != null) {
            dataSource.loadResources(new Observer() {
                @Override
                public void onComplete(Object o) {
                    handleResult((ResourceResult) o);
                }

                @Override
                public void onError(Object o) {
                    handleError((ApiException) o);
                }

                @Override
                public void onSubscribe(Observable o) {
                    // The 350 ms network-error check is armed only when the category being fetched
                    // is the one on screen. subjectsLoaded is never reset, so the check stays
                    // silent after the first response of any fetch.
                    if (currentCategory == category) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!subjectsLoaded) {
                                    view.showNetworkError();
                                }
                            }
                        }, 350);
                    }
                }

                public void handleResult(final ResourceResult data) {
                    subjectsLoaded = true;
                    if ((data == null) || ListUtils.isEmpty(data.epg)) {
                        Log.d("CompoundPresenter", "empty subject error");
                        // Only the category still on screen shows the retry prompt. A stale
                        // response for another category only continues the preload chain.
                        if (currentCategory == category) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.onRetry();
                                }
                            });
                        }
                        // The failed category is passed on so that preloading skips past it.
                        if (preloadNext) {
                            preloadNextFrom(null, nextCategory);
                        }
                    } else {
                        final List<Subject> subjects = new ArrayList<Subject>();
                        boolean useCover = true;
                        for (EPGData epgData : data.epg) {
                            Subject subject = buildSubject(epgData, false);
                            if (subject != null) {
                                subjects.add(subject);
                                if ((subject.getKvPairs() == null)
                                        || category.kvPairs == null
                                        || category.kvPairs.useCover == 0
                                        || TextUtils.isEmpty(subject.getKvPairs().cover)) {
                                    useCover = false;
                                }
                            }
                        }
                        Log.d("CompoundPresenter", "use Cover:" + useCover);
                        for (Subject s : subjects) {
                            s.useCover = useCover;
                        }
                        if (ListUtils.isEmpty(subjects)) {
                            Log.d("CompoundPresenter", "empty subject error");
                            if (currentCategory == category) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.onRetry();
                                    }
                                });
                            }
                            if (preloadNext) {
                                preloadNextFrom(null, nextCategory);
                            }
                        } else {
                            // Caching the subjects on the category keeps setCurrentIndex from
                            // fetching them again.
                            category.subjectList = subjects;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked inside the posted block, because the selected
                                    // category can change before it runs.
                                    if (currentCategory == category) {
                                        view.showSubjects(subjects);
                                        showingSubjects = subjects;
                                        currentSubject = showingSubjects.get(0);

                                        Log.e("CompoundPresenter", "fetchSubjectList run: ");
                                        loadContent(currentSubject, false, false);

                                    }
                                }
                            });
                            // Preloading continues with the first subject of the newly loaded
                            // category.
                            if (preloadNext) {
                                nextSubject = subjects.get(0);
                                Log.e("CompoundPresenter", "fetchSubjectList");
                                loadContent(nextSubject, true, false);
                            }
                            if (view != null) {
                                view.showLoading();
                            }
                        }
                    }
                }

                public void handleError(final ApiException e) {
                    subjectsLoaded = true;
                    if (currentCategory == category) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.onRetry();
                            }
                        });

                    }
                    if (preloadNext) {
                        preloadNextFrom(null, nextCategory);
                    }
                }
            }, category.qipuid + "", "0", "60", "0");
        }
    }

    private void loadContent(final Subject subject, final boolean preloadNext,
                             boolean startPlayAfterLoad) {
        // A PlayList is loaded in a single request. Other subjects are loaded only while hasMore
        // is true, so a subject without more pages loads nothing here.
        if (subject instanceof PlayList) {
            fetchPlayList(subject, preloadNext, startPlayAfterLoad);
        } else if (subject.hasMore()) {
            fetchEpisodes(subject, preloadNext, startPlayAfterLoad, false);
        }
    }

    private void fetchPlayList(final Subject subject, final boolean preloadNext,
                               final boolean startPlayAfterLoad) {
        if (dataSource != null) {
            dataSource.loadPlayList(new Observer() {
                @Override
                public void onComplete(Object o) {
                    handleResult((PlayListResult) o);
                }

                @Override
                public void onError(Object o) {
                    handleError((ApiException) o);
                }

                @Override
                public void onSubscribe(Observable o) {
                    if (currentSubject == subject) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!playListLoaded) {
                                    view.onDestroy2();
                                }
                            }
                        }, 350);
                    }
                }

                public void handleResult(final PlayListResult data) {
                    playListLoaded = true;
                    if ((data == null) || ListUtils.isEmpty(data.epg)) {
                        Log.d("CompoundPresenter", "empty video list");
                        if (currentSubject == subject) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideContent();
                                }
                            });

                        }
                        if (preloadNext) {
                            preloadNextFrom(nextSubject, null);
                        }
                    } else {
                        final List<Album> albums = new ArrayList<Album>();
                        for (EPGData epgData : data.epg) {
                            Album album = buildAlbum(subject, epgData);
                            if (album != null) {
                                albums.add(album);
                            }
                        }
                        // When every item is filtered out and the subject is on screen, the
                        // content area is hidden and processing stops.
                        if (ListUtils.isEmpty(albums)) {
                            if (currentSubject == subject) {
                                Log.d("CompoundPresenter", "empty video list");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideContent();
                                    }
                                });
                                return;
                            } else if (preloadNext) {
                                preloadNextFrom(nextSubject, null);
                                return;
                            }
                        }
                        subject.setContentList(albums);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked inside the posted block, because the user may have moved
                                // to another subject before it runs.
                                if (subject == currentSubject) {
                                    showingAlbums = albums;
                                    view.showEpisodes(showingAlbums);
                                }
                                if (preloadNext) {
                                    nextAlbums = albums;
                                    Category category = findCategoryOf(subject);
                                    if (category != null) {
                                        view.showAlbumsFor(nextAlbums, subject, category);
                                    }
                                }
                                // Starting playback takes the first album of the loaded list.
                                if (startPlayAfterLoad) {
                                    playingAlbums = albums;
                                    currentAlbum = playingAlbums.get(0);
                                    view.onScreenModeChanged(ScreenMode.WINDOWED);
                                }
                            }
                        });
                    }
                }

                public void handleError(final ApiException e) {
                    playListLoaded = true;
                    Log.d("CompoundPresenter", e.toString());
                    if (subject == currentSubject) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.hideContent();
                            }
                        });

                    }
                    if (preloadNext) {
                        preloadNextFrom(nextSubject, null);
                    }
                }

            }, subject.getId() + "", "0", "60", "");
        }
    }

    private void fetchEpisodes(final Subject subject, final boolean preloadNext,
                               final boolean startPlayAfterLoad, final boolean nested) {
        if (dataSource != null) {
            int page;
            // The request offset is requestCount times the page size of 60. After two responses
            // the offset is 120. A subject with no content always starts at offset 0.
            if (ListUtils.isEmpty(subject.getContentList())) {
                page = 0;
            } else {
                page = subject.requestCount * 60;
            }
            dataSource.loadEpisodes(new Observer() {

                @Override
                public void onComplete(Object o) {
                    handleResult((EpisodeListResult) o);
                }

                @Override
                public void onError(Object o) {
                    handleError((ApiException) o);
                }

                @Override
                public void onSubscribe(Observable o) {
                    // The loading check is armed only for the subject on screen and only while it
                    // has no content yet, so paging further does not trigger it.
                    if ((currentSubject == subject)
                            && ListUtils.isEmpty(subject.getContentList())) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!episodesLoaded) {
                                    view.onDestroy2();
                                }
                            }
                        }, 350);
                    }
                }

                public void handleResult(final EpisodeListResult data) {
                    episodesLoaded = true;
                    // requestCount grows on every response, including empty ones, so the next
                    // offset moves on even when nothing was added.
                    subject.requestCount++;
                    if ((data == null) || ListUtils.isEmpty(data.epg)) {
                        Log.d("CompoundPresenter", "empty video list");
                        if ((currentSubject == subject)
                                && ListUtils.isEmpty(subject.getContentList())) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideContent();
                                }
                            });
                        }
                        if (preloadNext) {
                            preloadNextFrom(nextSubject, null);
                        }
                    } else {
                        subject.setHasMore(data.hasMore);
                        final List<Album> albums = new ArrayList<Album>();
                        for (EPGData epgData : data.epg) {
                            Album album = buildAlbum(subject, epgData);
                            if (album != null) {
                                albums.add(album);
                            }
                        }
                        if (ListUtils.isEmpty(albums)) {
                            if ((currentSubject == subject)
                                    && ListUtils.isEmpty(subject.getContentList())) {
                                Log.d("CompoundPresenter", "empty video list");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideContent();
                                    }
                                });
                            }
                            if (preloadNext) {
                                preloadNextFrom(nextSubject, null);
                            }
                        } else {
                            boolean append;
                            if (!ListUtils.isEmpty(subject.getContentList())) {
                                append = true;
                                // if exceed 1000 , take the first some
                                if ((subject.getContentList().size() + albums.size()) >= 1000) {
                                    List<Album> subList =
                                            albums.subList(0, 1000 - subject.getContentList()
                                                    .size());
                                    subject.appendContentList(subList);
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.updateAlbums(subList);
                                        }
                                    });
                                    subject.setHasMore(false);
                                } else {
                                    subject.appendContentList(albums);
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.updateAlbums(albums);
                                        }
                                    });
                                }
                            } else {
                                append = false;
                                subject.setContentList(albums);
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (subject == currentSubject) {
                                        // showingAlbums is the subject's own content list, so
                                        // after an append the view gets the whole list, not only
                                        // the new page.
                                        showingAlbums = subject.getContentList();
                                        if (append) {
                                            view.appendAlbums(showingAlbums);
                                        } else {
                                            view.showEpisodes(showingAlbums);
                                        }
                                    }
                                    if (preloadNext) {
                                        nextAlbums = subject.getContentList();
                                        Category category = findCategoryOf(subject);
                                        if (category != null) {
                                            view.showAlbumsFor(nextAlbums, subject, category);
                                        }
                                    }
                                    Log.e("CompoundPresenter", "run: startPlayAfterLoad = "
                                            + startPlayAfterLoad);
                                    if (startPlayAfterLoad) {
                                        playingAlbums = subject.getContentList();
                                        // Looks for the album the player is already on. An earlier
                                        // currentAlbum is kept when it is not null, and the first
                                        // album is used only as a fallback.
                                        for (Album album : playingAlbums) {
                                            if (album.tvQid.equals(view.getCurrentId())) {
                                                currentAlbum = album;
                                                break;
                                            }
                                        }
                                        if (currentAlbum == null) {
                                            currentAlbum = playingAlbums.get(0);
                                        }
                                        view.onScreenModeChanged(ScreenMode.WINDOWED);
                                    }
                                }
                            });
                        }
                    }
                }

                public void handleError(final ApiException e) {
                    episodesLoaded = true;
                    Log.d("CompoundPresenter", e.toString());
                    // An error ends paging for this subject, so preloading then moves on to the
                    // next subject.
                    subject.setHasMore(false);
                    if ((subject == currentSubject) && ListUtils.isEmpty(subject.getContentList())) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.hideContent();
                            }
                        });

                    }
                    if (preloadNext) {
                        preloadNextFrom(nextSubject, null);
                    }
                }
            }, subject.getId(), page, 60, "2", nested, !startPlayAfterLoad);
        }
    }

    /*
     * sourceId 是视频的id
     */
    @Override
    public void setCurrentId(String sourceId) {
        // playingAlbums must not be null. If no album matches sourceId, currentAlbum keeps its
        // previous value.
        for (Album album : playingAlbums) {
            if (album.tvQid.equals(sourceId)) {
                currentAlbum = album;
                break;

            }
        }
        Log.d("CompoundPresenter", "setCurrentVideo:" + currentAlbum.toString());
        view.onAlbumSelected(currentAlbum);
        hideLoading();
    }

    @Override
    public Album getCurrentAlbum() {
        return currentAlbum;
    }

    @Override
    public int getCurrentIndex() {
        // Returns 0 when nothing is playing, and -1 when currentAlbum is not in the playing list.
        return ((playingAlbums != null) && (currentAlbum != null)) ? playingAlbums
                .indexOf(currentAlbum) : 0;
    }

    @Override
    public List<Album> getAlbums() {
        return playingAlbums;
    }

    /**
     * Returns the playing subject, not the one being browsed.
     */
    @Override
    public Subject getCurrentSubject() {
        return playingSubject;
    }

    /**
     * Returns the playing category, not the one being browsed.
     */
    @Override
    public Category getCurrentCategory() {
        return playingCategory;
    }

    @Override
    public void loadNextPage() {
        // Acts only after a preload has filled all three next fields. It then promotes them to
        // playing, starts at their first album and clears them, so a second call does nothing.
        if ((nextCategory == null) || (nextSubject == null) || (nextAlbums == null)) {
            Log.d("CompoundPresenter", "not preload switch,do nothing");
            return;
        }
        Log.d("CompoundPresenter", "set current playing video");
        playingCategory = nextCategory;
        playingSubject = nextSubject;
        playingAlbums = nextAlbums;
        setCurrentId(playingAlbums.get(0).tvQid);
        nextCategory = null;
        nextSubject = null;
        nextAlbums = null;

    }

    @Override
    public void showLoading() {
        // Loads the next page of the browsed subject, but only for a TopicAlbum that still has
        // more pages.
        if (currentSubject.hasMore() && currentSubject instanceof TopicAlbum) {
            Log.e("CompoundPresenter", "loadMore:");
            fetchEpisodes(currentSubject, false, false, true);
        }
    }

    @Override
    public void setCurrentAlbum(AlbumEx album) {
        if (dataSource != null) {
            dataSource.loadEpg(new Observer() {
                @Override
                public void onComplete(Object o) {
                    handleResult((EpgInfoResult) o);
                }

                @Override
                public void onError(Object o) {
                    handleError((ApiException) o);
                }

                @Override
                public void onSubscribe(Observable o) {

                }

                public void handleResult(EpgInfoResult result) {
                    // The response is used only if the album is still the current one, compared by
                    // reference. A late reply for an album the user has left is dropped.
                    if (album == currentAlbum) {
                        final JumpData data = new JumpData();
                        data.cover = result.data.albumPic;
                        data.title = TextUtils.isEmpty(result.data.name) ? result.data.shortName
                                : result.data.name;
                        data.album = result.data.toAlbum();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.jumpTo(data);
                            }
                        });

                    }
                }

                public void handleError(ApiException e) {
                    Log.d("CompoundPresenter", "load jump failed");
                }
            }, album.albumId);

        }
    }

    @Override
    public void hideLoading() {
        // Starts the preload check from the playing position with nothing to skip.
        preloadNextFrom(null, null);
    }

    private void preloadNextFrom(Subject preloadSubject, Category preloadNextCategory) {
        // Preloading starts only when the current album is the last one in the playing list. For
        // example, with 10 albums and the current one at index 9, it continues. If currentAlbum is
        // not in the list, indexOf gives -1, which counts as not last.
        if (playingAlbums.indexOf(currentAlbum) < (playingAlbums.size() - 1)) {
            Log.d("CompoundPresenter", "not the last item of list,return");
            return;
        }
        // More pages of the playing subject come before moving to another subject, so an
        // unfinished subject is always paged to its end first.
        if (playingSubject.hasMore()) {
            Log.d("CompoundPresenter", "subject hasMore, load more");
            fetchEpisodes(playingSubject, false, false, true);
            return;
        }
        Log.d("CompoundPresenter", "preloadNextPlayList");
        int pos;
        final Category fromCategory = (preloadSubject == null) ? playingCategory
                : findCategoryOf(preloadSubject);
        final List<Subject> subjectList = fromCategory.subjectList;
        // A non-null preloadSubject means loading that subject failed or came back empty. The
        // search then starts after it rather than after the playing subject, so the chain skips
        // it.
        if (preloadSubject == null) {
            Log.d("CompoundPresenter", "preloadSubject == null");
            pos = subjectList.indexOf(playingSubject);
        } else {
            Log.d("CompoundPresenter", "preloadSubject != null");
            pos = subjectList.indexOf(preloadSubject);
        }
        // The next subject in the same category is used if there is one. Otherwise the first
        // subject of the next category is used, wrapping from the last category back to the first.
        if (pos < (subjectList.size() - 1)) {
            Log.d("CompoundPresenter", "load next subject");
            nextCategory = fromCategory;
            nextSubject = subjectList.get(++pos);

            // A null content list means the subject was never loaded. An empty list is treated as
            // loaded, so it is not requested again.
            if (nextSubject.getContentList() == null) {
                // subject has no content,preload subject to get it
                Log.e("CompoundPresenter", "preloadNextPlayList: 1");
                loadContent(nextSubject, true, false);
            } else {
                nextAlbums = nextSubject.getContentList();
                Category category = findCategoryOf(nextSubject);
                if (category != null) {
                    view.showAlbumsFor(nextAlbums, nextSubject, category);
                }
            }
        } else {
            Log.d("CompoundPresenter", "load next category");
            // A non-null category means fetching its subjects failed, so the search moves past
            // that category.
            if (preloadNextCategory == null) {
                Log.d("CompoundPresenter", "mNextPlayCategory == null");
                pos = categories.indexOf(fromCategory);
            } else {
                Log.d("CompoundPresenter", "mNextPlayCategory != null");
                pos = categories.indexOf(preloadNextCategory);
            }
            if (pos < (categories.size() - 1)) {
                nextCategory = categories.get(++pos);
            } else {
                nextCategory = categories.get(0);
            }
            final List<Subject> subjects = nextCategory.subjectList;
            // When the next category has no subjects yet, they are fetched with preloadNext set.
            // fetchSubjects then continues the chain, or skips to the category after it on
            // failure.
            if (!ListUtils.isEmpty(subjects)) {
                nextSubject = subjects.get(0);
                if (nextSubject.getContentList() == null) {
                    Log.e("CompoundPresenter", "preloadNextPlayList: 2");
                    loadContent(nextSubject, true, false);
                } else {
                    nextAlbums = nextSubject.getContentList();
                    Category category = findCategoryOf(nextSubject);
                    if (category != null) {
                        view.showAlbumsFor(nextAlbums, nextSubject, category);
                    }
                }
            } else {
                fetchSubjects(nextCategory, true);
            }

        }

    }

    private Category buildCategory(EPGData data) {
        // Categories without embedded subjects are dropped unless the view is still loading.
        if (!view.isLoading() && ListUtils.isEmpty(data.epgs)) {
            return null;
        }
        Category category = new Category();
        category.kvPairs = data.kvPairs;
        category.qipuid = data.qipuId;
        category.title = data.title;
        category.subjectType = data.types;
        if (category.subjectType != null) {
            boolean match = false;
            // A category is kept only when its types contain the key "1" or "2". A category with
            // null types is dropped.
            for (String key : category.subjectType.keySet()) {
                if (key.equals("1") || key.equals("2")) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                return null;
            }
            final List<Subject> subjects = new ArrayList<Subject>();
            // A category without embedded subjects is returned without subjectList, so its
            // subjects are fetched when it is selected.
            if (data.epgs == null) {
                return category;
            }
            boolean useCover = true;
            for (EPGData epgData : data.epgs) {
                Subject subject = buildSubject(epgData, true);
                if (subject != null) {
                    if ((subject.getKvPairs() == null)
                            || category.kvPairs == null
                            || category.kvPairs.useCover == 0
                            || TextUtils.isEmpty(subject.getKvPairs().cover)) {
                        useCover = false;
                    }
                    subjects.add(subject);
                    // A subject that arrived with content becomes current and playing. When
                    // several do, the last one wins.
                    if (subject.getContentList() != null
                            && subject.getContentList().size() > 0) {
                        currentCategory = category;
                        playingCategory = category;
                        currentSubject = subject;
                        playingSubject = currentSubject;
                        showingSubjects = subjects;
                        playingAlbums = showingAlbums = subject.getContentList();
                    }
                }
            }
            for (Subject subject : subjects) {
                subject.useCover = useCover;
            }
            category.subjectList = subjects;
            return category;
        }
        return null;
    }

    private Subject buildSubject(EPGData data, boolean nested) {
        Subject subject = null;

        switch (AlbumTypeResolver.resolveAlbumType(data)) {
            case PLAYLIST:
                PlayList playList = new PlayList();
                playList.chnId = data.chnId;
                playList.coverPic = data.coverPic;
                playList.initIssueTime = data.initIssueTime;
                playList.kvPairs = data.kvPairs;
                playList.name = data.name;
                playList.qipuId = data.qipuId;
                playList.resName = data.resName;
                playList.resDesc = data.resDesc;
                playList.resFocus = data.resFocus;
                playList.resOrder = data.resOrder;
                playList.resPic = data.resPic;
                playList.shortName = data.shortName;
                playList.style = data.style;
                // A playlist is dropped when fillContent reports that all its embedded items were
                // filtered out. A playlist with no embedded items is kept and loaded later.
                if (!fillContent((Subject) playList, data, nested)) {
                    subject = playList;
                }
                break;

            // Album subjects get no embedded content here; their episodes are always fetched.
            case ALBUM:
                TopicAlbum album = new TopicAlbum();
                subject = album;

                album.albumPic = data.albumPic;
                album.chnId = data.chnId;
                album.chnName = data.chnName;
                album.count = data.count;
                album.defaultEpi = data.defaultEpi;
                album.desc = data.desc;
                album.focus = data.focus;
                album.initIssueTime = data.initIssueTime;
                album.isDolby = data.isDolby;
                album.isExclusive = data.isExclusive;
                album.isSeries = data.isSeries;
                album.name = data.name;
                album.plsDesc = data.plsDesc;
                album.plsOrder = data.plsOrder;
                album.posterPic = data.posterPic;
                album.qipuId = data.qipuId;
                album.score = data.score;
                album.shortName = data.shortName;
                album.vipInfo = data.vipInfo;
                album.sourceCode = data.sourceCode;
                album.superId = data.superId;
                album.total = data.total;
                album.kvPairs = data.kvPairs;
                album.resName = data.resName;
                album.resDesc = data.resDesc;
                break;

            default:
                break;
        }
        return subject;
    }

    /**
     * Returns true only when embedded items existed but all were filtered out. It returns false
     * when there were none or some were kept.
     */
    private boolean fillContent(Subject subject, EPGData data, boolean nested) {
        if ((data.epgs != null) && (data.epgs.size() > 0)) {
            List<Album> albumList = new ArrayList<Album>();
            Album video = null;
            for (EPGData epg : data.epgs) {
                if (subject instanceof TopicAlbum) {
                    video = buildAlbum(subject, epg);
                } else {
                    video = buildAlbum(subject, epg);
                }
                if (video == null) {
                    continue;
                }
                // For the nested build, the album matching the player's current id becomes
                // currentAlbum.
                if (nested && video.tvQid.equals(view.getCurrentId())) {
                    currentAlbum = video;
                }
                albumList.add(video);
            }
            if (albumList.size() == 0) {
                return true;
            }
            // The first album is a fall back only while no current album has been chosen.
            if (nested && (currentAlbum == null) && (albumList.size() > 0)) {
                currentAlbum = albumList.get(0);
            }
            subject.setContentList(albumList);

        }
        return false;
    }

    private Album buildAlbum(Subject subject, EPGData epg) {
        Album album = epg.toAlbum();
        album.businessTypes = epg.businessTypes;
        AlbumEx jumpData = new AlbumEx();
        jumpData.from(album);
        jumpData.defaultEpi = epg.defaultEpi;
        jumpData.albumId = epg.albumId;
        // Items of album type are filtered out. Video items in a TopicAlbum take series, source
        // code and channel from it.
        switch (album.getType()) {
            case ALBUM:
                Log.d("CompoundPresenter", "filter album type video:" + album.toString());
                return null;
            case VIDEO:
                if (subject instanceof PlayList) {
                    return jumpData;
                }
                if (subject instanceof TopicAlbum) {
                    TopicAlbum topicAlbum = (TopicAlbum) subject;
                    jumpData.isSeries = topicAlbum.isSeries;
                    jumpData.sourceCode = "" + topicAlbum.sourceCode;
                    jumpData.chnId = (int) topicAlbum.chnId;
                }
            // The VIDEO case reaches this point after copying the TopicAlbum fields.
            default:
                return jumpData;
        }
    }

    /**
     * Subjects are matched by identity, so only instances held in categories are found.
     */
    private Category findCategoryOf(Subject subject) {
        for (Category category : categories) {
            if (category.subjectList == null) {
                continue;
            }
            for (Subject s : category.subjectList) {
                if (s == subject) {
                    return category;
                }
            }
        }
        return null;
    }

    @Override
    public void onRelease() {
        // After release dataSource is null, so every loading method returns without a request. A
        // second call throws.
        dataSource.cancelAll();
        dataSource = null;
    }
}
