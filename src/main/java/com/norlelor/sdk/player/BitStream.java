/*
 * Pairs a VideoStream with an AudioStream and passes each getter on to the stream that owns the
 * value. The definition, codec, dynamic range and preview getters read the video stream and need
 * it non-null. The audio-type, channel and language getters read the audio stream and need it
 * non-null. Benefit and control types combine the two streams with a fallback, and clone copies
 * both streams deeply.
 */
package com.norlelor.sdk.player;

/**
 * A playable bit stream: the video stream (definition, codec, dynamic range) paired with the audio
 * stream (audio type, channels, language). Its benefit and control types are the video stream's,
 * or the audio stream's where the video stream sets none.
 */
public class BitStream implements Cloneable {
    private VideoStream mVideoStream;
    private AudioStream mAudioStream;

    public BitStream(VideoStream videoStream, AudioStream audioStream) {
        mVideoStream = videoStream;
        mAudioStream = audioStream;
    }

    /**
     * The id that pingbacks report for a bit stream: its definition, or -1 when there is none.
     */
    public static int getBid(BitStream bitStream) {
        // -1 covers both a null bit stream and one with no video stream, so getDefinition is
        // reached only when a video stream exists.
        return bitStream != null && bitStream.mVideoStream != null ? bitStream.getDefinition() : -1;
    }

    /**
     * A copy with copies of both streams, so changing the copy's streams (an audio type, say)
     * leaves this bit stream as it was.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies only the references; the next two lines replace them with clones, so
        // the copy shares no stream object.
        BitStream copy = (BitStream) super.clone();
        copy.mVideoStream = mVideoStream == null ? null : (VideoStream) mVideoStream.clone();
        copy.mAudioStream = mAudioStream == null ? null : (AudioStream) mAudioStream.clone();
        return copy;
    }

    public VideoStream getVideoStream() {
        return mVideoStream;
    }

    public void setVideoStream(VideoStream videoStream) {
        mVideoStream = videoStream;
    }

    public AudioStream getAudioStream() {
        return mAudioStream;
    }

    public void setAudioStream(AudioStream audioStream) {
        mAudioStream = audioStream;
    }

    public int getDefinition() {
        // A null video stream throws NullPointerException here; getBid checks for null before
        // calling this.
        return mVideoStream.getDefinition();
    }

    public int getCodecType() {
        return mVideoStream.getCodecType();
    }

    public int getDynamicRangeType() {
        return mVideoStream.getDynamicRangeType();
    }

    public int getVideoPreviewTime() {
        return mVideoStream.getVideoPreviewTime();
    }

    public int getAudioType() {
        return mAudioStream.getAudioType();
    }

    public int getChannelType() {
        return mAudioStream.getChannelType();
    }

    public String getLanguageId() {
        return mAudioStream.getLanguageId();
    }

    public int getBenefitType() {
        int type = mVideoStream != null ? mVideoStream.getBenefitType() : 0;
        // A video value of 0, or no video stream, falls back to the audio stream. Examples: video
        // 0 and audio 3 give 3; video 2 and audio 3 give 2; with no audio stream the video value
        // is kept.
        return type != 0 || mAudioStream == null ? type : mAudioStream.getBenefitType();
    }

    public int getCtrlType() {
        int type = mVideoStream != null ? mVideoStream.getCtrlType() : 0;
        // Uses the same fallback as getBenefitType, applied to the control type.
        return type != 0 || mAudioStream == null ? type : mAudioStream.getCtrlType();
    }

    @Override
    public String toString() {
        // Prints each stream's toString, or null where a stream is missing.
        return "BitStream[" + mVideoStream + ", " + mAudioStream + "]";
    }
}
