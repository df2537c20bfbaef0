package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.player.PlayerCapabilityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chooses and orders bit streams by dynamic range type, audio type and definition when switching
 * between HDR and SDR playback.
 */
public class BitStreamManager {

    private final String logTag = "Player/App/BitStreamManager";

    private static BitStreamManager instance;

    private BitStreamManager() {
    }

    /**
     * Lazily creates the single instance. It is synchronized so that concurrent first calls share
     * one object.
     */
    public synchronized static BitStreamManager getInstance() {
        if (instance == null) {
            instance = new BitStreamManager();
        }

        return instance;
    }

    /**
     * Orders video streams as all type 1 streams, then type 2 and type 3 streams whose definition
     * is not already listed, then every type 0 stream. An empty input gives an empty list.
     */
    public List<VideoStream> selectByDynamicRange(List<VideoStream> inputVideoList) {

        List<VideoStream> sortedVideoList = new ArrayList<VideoStream>();

        if (!ListUtils2.isEmpty(inputVideoList)) {

            List<VideoStream> videoListDR2 = new ArrayList<VideoStream>();
            List<VideoStream> videoListDR3 = new ArrayList<VideoStream>();
            List<VideoStream> videoListDR1 = new ArrayList<VideoStream>();
            List<VideoStream> videoListDR0 = new ArrayList<VideoStream>();

            for (VideoStream videoStream : inputVideoList) {
                switch (videoStream.getDynamicRangeType()) {
                    case 0:
                        videoListDR0.add(videoStream);
                        break;
                    case 1:
                        videoListDR1.add(videoStream);
                        break;
                    case 2:
                        videoListDR2.add(videoStream);
                        break;
                    case 3:
                        videoListDR3.add(videoStream);
                        break;
                    // Types outside 0 to 3 are logged and left out of the result.
                    default:
                        LogUtils.e(logTag, " VideoStream DynamicRengeType is Wrong!");
                        break;
                }
            }

            // DR1 first, then DR2 and DR3 streams of definitions not yet included, then DR0
            sortedVideoList.addAll(videoListDR1);

            // DR2
            for (VideoStream videoStreamDR2 : videoListDR2) {

                // The check also covers type 2 streams added earlier in this loop, so only the
                // first of several type 2 streams with one definition is kept. Type 1 and type 0
                // duplicates are all kept.
                boolean isIncluded = false;
                for (VideoStream video_combine : sortedVideoList) {
                    if (videoStreamDR2.getDefinition() == video_combine.getDefinition()) {
                        isIncluded = true;
                    }
                }

                if (!isIncluded) {
                    sortedVideoList.add(videoStreamDR2);
                }
            }

            //DR3
            for (VideoStream videoStreamDR3 : videoListDR3) {

                // Type 3 is checked against type 1 and the type 2 streams kept above, so type 1
                // and type 2 win over type 3 for the same definition.
                boolean isIncluded = false;
                for (VideoStream video_combine : sortedVideoList) {
                    if (videoStreamDR3.getDefinition() == video_combine.getDefinition()) {
                        isIncluded = true;
                    }
                }

                if (!isIncluded) {
                    sortedVideoList.add(videoStreamDR3);
                }
            }

            //DR0
            sortedVideoList.addAll(videoListDR0);
        }

        return sortedVideoList;
    }

    /**
     * These are the score weights. A dynamic range bonus (3) equals a matching audio type plus a
     * matching definition (2 + 1), so the two can tie. Scores range from 0 to 6.
     */
    private static int dynamicRangeWeight = 3;
    private static int audioTypeWeight = 2;
    private static int definitionWeight = 1;

    /**
     * Returns the best stream for the requested mode, or oldBs when no candidate qualifies.
     * allBitStreams must not be null, and oldBs is dereferenced whenever any bucket is non-empty.
     */
    public BitStream getMostSuitableBitStream(BitStream oldBs, final List<BitStream> allBitStreams, boolean isHDR, PlayerConfig playerConfigData) {

        final BitStream oldConstBs = oldBs;

        LogUtils.d(logTag, "toggleHDR getMostSuitableBitStreamSwitchHDR=", isHDR);
        //分布
        List<BitStream> bsSDR = new ArrayList<BitStream>();

        List<BitStream> bsSDRDolbyAudio = new ArrayList<BitStream>();
        List<BitStream> bsHDR10 = new ArrayList<BitStream>();

        List<BitStream> bsHDR10DolbyAudio = new ArrayList<BitStream>();
        List<BitStream> bsDolbyVisionMaster = new ArrayList<BitStream>();

        List<BitStream> bsDolbyVisionMasterDolbyAudio=new ArrayList<BitStream>();
        List<BitStream> bsDolbyVision = new ArrayList<BitStream>();

        List<BitStream> bsDolbyVisionDolbyAudio=new ArrayList<BitStream>();

        PlayerSdkManager.getInstance().getConfigProvider();
        // When this capability is 1, types 1 and 3 earn the dynamic range weight. Otherwise type 2
        // does.
        boolean isDolbyfeatureAuthentication = PlayerCapabilityManager.getInstance().getHybridCapability("vodDolbyVision") == 1;

        for (BitStream bitStream : allBitStreams) {
            // Streams with benefit type 1 are never candidates.
            if (bitStream.getBenefitType() == 1) {
                continue;
            }

            // In HDR mode only dynamic range types 1, 2 and 3 are collected, and otherwise only
            // type 0. Audio types other than 0 and 1 are never collected.
            if (isHDR) {
                int dynamicRangeType = bitStream.getDynamicRangeType();
                if (dynamicRangeType == 2) {
                    if (bitStream.getAudioType() == 1) {
                        bsHDR10DolbyAudio.add(bitStream);
                    }
                    if (bitStream.getAudioType() == 0) {
                        bsHDR10.add(bitStream);
                    }
                }

                if(dynamicRangeType == 1){
                    if(bitStream.getAudioType() == 1){
                        bsDolbyVisionMasterDolbyAudio.add(bitStream);
                    }
                    if(bitStream.getAudioType() == 0){
                        bsDolbyVisionMaster.add(bitStream);
                    }
                }if(dynamicRangeType == 3){
                    if(bitStream.getAudioType() == 1){
                        bsDolbyVisionDolbyAudio.add(bitStream);
                    }
                    if(bitStream.getAudioType() == 0){
                        bsDolbyVision.add(bitStream);
                    }
                }

            } else {
                int dynamicRangeType = bitStream.getDynamicRangeType();
                if (dynamicRangeType == 0) {
                    if (bitStream.getAudioType() == 1) {
                        bsSDRDolbyAudio.add(bitStream);
                    }
                    if (bitStream.getAudioType() == 0) {
                        bsSDR.add(bitStream);
                    }
                }
            }
        }

        BitStream newBs = null;

        // Each bucket contributes at most one candidate, its closest match to oldBs.
        List<BitStream> cachedBitSteamList = new ArrayList<BitStream>();
        if (!isHDR) {
            final BitStream closetBitStreamSDR = findClosestBitStream(oldConstBs, bsSDR);
            BitStream closetBitStreamSDRDolbyAudio = findClosestBitStream(oldConstBs, bsSDRDolbyAudio);
            if (closetBitStreamSDR != null)
                cachedBitSteamList.add(closetBitStreamSDR);
            if (closetBitStreamSDRDolbyAudio != null)
                cachedBitSteamList.add(closetBitStreamSDRDolbyAudio);
        } else {
            final BitStream closetBitStreamHDR10 = findClosestBitStream(oldConstBs, bsHDR10);
            LogUtils.d(logTag, "toggleHDR() closetBitStreamHDR10 =", closetBitStreamHDR10);
            final BitStream closetBitStreamHDR10DolbyAudio = findClosestBitStream(oldConstBs, bsHDR10DolbyAudio);
            LogUtils.d(logTag, "toggleHDR() closetBitStreamHDR10DolbyAudio =", closetBitStreamHDR10DolbyAudio);
            final BitStream closetBitDolbyVisionMaster=findClosestBitStream(oldConstBs, bsDolbyVisionMaster);
            LogUtils.d(logTag, "toggleHDR() closetBitStreamDolbyVisionMaster =", closetBitDolbyVisionMaster);
            final BitStream closetBitDolbyVisionMasterDolbyAudio=findClosestBitStream(oldConstBs, bsDolbyVisionMasterDolbyAudio);
            LogUtils.d(logTag, "toggleHDR() closetBitStreamDolbyVisionMasterDolbyAudio =", closetBitDolbyVisionMasterDolbyAudio);
            final BitStream closetBitDolbyVision = findClosestBitStream(oldConstBs, bsDolbyVision);
            LogUtils.d(logTag, "toggleHDR() closetBitStreamDolbyVision =", closetBitDolbyVision);
            final BitStream closetBitDolbyVisionDolbyAudio=findClosestBitStream(oldConstBs, bsDolbyVisionDolbyAudio);
            LogUtils.d(logTag, "toggleHDR() closetBitStreamDolbyVisionDolbyAudio =", closetBitDolbyVisionDolbyAudio);
            if (closetBitStreamHDR10 != null)
                cachedBitSteamList.add(closetBitStreamHDR10);
            if (closetBitStreamHDR10DolbyAudio != null)
                cachedBitSteamList.add(closetBitStreamHDR10DolbyAudio);
            if (closetBitDolbyVisionMaster != null)
                cachedBitSteamList.add(closetBitDolbyVisionMaster);
            if (closetBitDolbyVisionMasterDolbyAudio != null)
                cachedBitSteamList.add(closetBitDolbyVisionMasterDolbyAudio);
            if (closetBitDolbyVision != null)
                cachedBitSteamList.add(closetBitDolbyVision);
            if (closetBitDolbyVisionDolbyAudio != null)
                cachedBitSteamList.add(closetBitDolbyVisionDolbyAudio);
        }
        List<ScoredBitStream> scoreBitStreamList = buildScoredStreams(cachedBitSteamList, oldConstBs, isDolbyfeatureAuthentication);
        // Sorts highest score first. Collections.sort is stable, so ties keep the order in which
        // buckets were added above, and the earlier bucket wins.
        Collections.sort(scoreBitStreamList, new ScoreComparator());

        if (!scoreBitStreamList.isEmpty()) {
            newBs = scoreBitStreamList.get(0).stream;
        } else {
            // With no candidate in the requested mode, the current stream is kept.
            newBs = oldConstBs;
        }

        LogUtils.d(logTag, "toggleHDR() end after ", newBs);
        return newBs;
    }

    /**
     * Considers only streams with oldBs's audio type and a language ID matching under
     * StringUtils2.equalsNullSafe. It returns the first one with an equal definition, or else the
     * one with the smallest definition gap, with ties going to the earlier stream. Example: old
     * definition 4 and candidates 2, 6, 5 in that order gives 5; with only 2 and 6 it gives 2.
     * Returns null when nothing matches.
     */
    private BitStream findClosestBitStream(BitStream oldBs, List<BitStream> bitStreamList) {
        int distance = Integer.MAX_VALUE;
        BitStream closetBs = null;
        if (!ListUtils2.isEmpty(bitStreamList)) {
            for (BitStream bs : bitStreamList) {
                if (bs.getAudioType() == oldBs.getAudioType() && StringUtils2.equalsNullSafe(bs.getLanguageId(), oldBs.getLanguageId())) {
                    final int bsVip = bs.getDefinition();
                    final int oldVip = oldBs.getDefinition();
                    if (bsVip == oldVip) {
                        return bs;
                    } else {
                        int distanceAbs = Math.abs(bsVip - oldVip);
                        if (distanceAbs < distance) {
                            distance = distanceAbs;
                            closetBs = bs;
                        }
                    }
                }
            }

            return closetBs;
        }
        return closetBs;
    }

    private static class ScoredBitStream {
        public BitStream stream;
        int score;

        public ScoredBitStream(BitStream s, int i) {
            stream = s;
            score = i;
        }

        @Override
        public String toString() {
            return stream.toString() + score;
        }
    }

    /**
     * Score = 3 for the preferred dynamic range + 2 for old's audio type + 1 for old's definition.
     * Candidates from findClosestBitStream already share old's audio type, so each of them gets
     * the 2. Example: with the capability off, a type 2 stream at old's definition scores 3 + 2 +
     * 1 = 6. Null entries are skipped.
     */
    private List<ScoredBitStream> buildScoredStreams(List<BitStream> candidates, BitStream old, boolean isDolbyfeatureAuthentication) {
        List<ScoredBitStream> scoredList = new ArrayList<>();

        for (BitStream bs : candidates) {// minus fourmula  dtype * 3 + audio_type * 2 + level * 1
            if (bs != null) {
                int dynamicRangeType = 0;
                if (isDolbyfeatureAuthentication){
                    if(bs.getDynamicRangeType() == 1 || bs.getDynamicRangeType() == 3){
                        dynamicRangeType = dynamicRangeType + BitStreamManager.dynamicRangeWeight;
                    }
                }else {
                    if(bs.getDynamicRangeType() == 2){
                        dynamicRangeType = dynamicRangeType + BitStreamManager.dynamicRangeWeight;
                    }
                }

                int audioTypeCompare = 0;
                if (bs.getAudioType() == old.getAudioType()) {
                    audioTypeCompare = audioTypeCompare + BitStreamManager.audioTypeWeight;
                }

                int levelCompare = 0;
                if (bs.getDefinition() == old.getDefinition()) {
                    levelCompare = levelCompare + BitStreamManager.definitionWeight;
                }

                int score = dynamicRangeType + audioTypeCompare + levelCompare;

                scoredList.add(new ScoredBitStream(bs, score));
            }

        }

        return scoredList;
    }

    /**
     * Orders by descending score: a lower lhs score returns 1, placing lhs after rhs.
     */
    private static class ScoreComparator implements Comparator<ScoredBitStream> {
        @Override
        public int compare(ScoredBitStream lhs, ScoredBitStream rhs) {
            return compareScores(lhs, rhs);
        }

        public int compareScores(ScoredBitStream lhs, ScoredBitStream rhs) {
            return lhs.score < rhs.score ? 1 : (lhs.score == rhs.score ? 0 : -1);
        }
    }

    /**
     * Builds every video and audio pairing in video-major order. For example, 2 videos and 3
     * audios give 6 streams ordered v0a0, v0a1, v0a2, v1a0, and so on. A null or empty list on
     * either side gives an empty result. With onlyPickFirst, audioStreams is filtered first and
     * must not be null.
     */
    public List<BitStream> combineStreams(List<VideoStream> videoList, List<AudioStream> audioStreams,
                                          boolean onlyPickFirst) {
        List<AudioStream> audioList = onlyPickFirst ? uniqueAudioTypeStreams(audioStreams) : audioStreams;
        List <BitStream> bitStreams = new ArrayList<BitStream>();

        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                if (audioList != null && audioList.size() > 0) {
                    for (int j = 0; j < audioList.size(); j++) {
                        VideoStream videoStream = videoList.get(i);
                        AudioStream audioStream = audioList.get(j);
                        BitStream bitStream =  new BitStream(videoStream, audioStream);
                        bitStreams.add(bitStream);
                    }
                }

            }
        }

        return bitStreams;
    }

    /**
     * The first audio stream always heads the result.
     */
    private List<AudioStream> uniqueAudioTypeStreams(List<AudioStream> audioStreams) {
        List<AudioStream> streams = new ArrayList<AudioStream>();
        if (!ListUtils2.isEmpty(audioStreams)) {
            streams.add(audioStreams.get(0));
        }

        for (int i = 0; i < audioStreams.size(); i++) {
            boolean isIncluded = false;
            for (int j = 0; j < streams.size(); j++) {
                if (streams.get(j).getAudioType() == audioStreams.get(i).getAudioType()) {
                    isIncluded = true;
                }
            }
            if (!isIncluded) {
                streams.add(audioStreams.get(i));
            }
        }

        return streams;
    }
}
