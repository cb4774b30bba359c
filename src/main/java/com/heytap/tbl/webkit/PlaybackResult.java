/*
 * Holds the outcome of a video playback as one of three immutable result kinds, with a Type tag
 * naming which one applies. The constructor stores all three nested results as given, without
 * checking them against the type. toString prints only the one that the type selects, so the other
 * two may be null.
 */
package com.heytap.tbl.webkit;

public class PlaybackResult {

    /**
     * Selects which of the three nested results toString reads.
     */
    public final Type type;
    public final CompletePlaybackResult completeResult;
    public final PausePlaybackResult pauseResult;
    public final ErrorPlaybackResult errorResult;


    public PlaybackResult(Type type,
                          CompletePlaybackResult completeResult,
                          PausePlaybackResult pauseResult,
                          ErrorPlaybackResult errorResult) {
        this.type = type;
        this.completeResult = completeResult;
        this.pauseResult = pauseResult;
        this.errorResult = errorResult;
    }

    @Override
    public String toString() {
        // type must be non-null, because a switch on a null enum throws NullPointerException. A
        // null nested result prints as PlaybackResult{null}.
        switch (type) {
            case COMPLETE:
                return "PlaybackResult{" + (completeResult == null ? null : completeResult.toString()) + "}";
            case PAUSE:
                return "PlaybackResult{" + (pauseResult == null ? null : pauseResult.toString()) + "}";
            case ERROR:
                return "PlaybackResult{" + (errorResult == null ? null : errorResult.toString()) + "}";

        }
        // Reached only if Type gains a constant with no case above. All three current constants
        // return earlier.
        return "PlaybackResult{wrong type}";
    }

    /**
     * Full record of a finished playback: the video and page URLs, timing figures, and buffer and
     * seek details kept as strings exactly as passed in.
     */
    public static class CompletePlaybackResult {

        public final String videoUrl;
        public final String webUrl;
        public final long totalTime;
        public final long viewTime;
        public final long loadTime;
        public final long realViewTime;
        public final long firstFrameTime;
        public final long startPos;

        /**
         * Buffer and seek data are stored as preformatted strings, and nothing here parses them.
         */
        public final String bufferTimes;
        public final String bufferNets;
        public final String seekTimes;
        public final String seekNets;

        public CompletePlaybackResult(String videoUrl,
                               String webUrl,
                               long totalTime,
                               long viewTime,
                               long loadTime,
                               long realViewTime,
                               long firstFrameTime,
                               long startPos,
                               String bufferTimes,
                               String bufferNets,
                               String seekTimes,
                               String seekNets) {
            this.videoUrl = videoUrl;
            this.webUrl = webUrl;
            this.totalTime = totalTime;
            this.viewTime = viewTime;
            this.loadTime = loadTime;
            this.realViewTime = realViewTime;
            this.firstFrameTime = firstFrameTime;
            this.startPos = startPos;
            this.bufferTimes = bufferTimes;
            this.bufferNets = bufferNets;
            this.seekTimes = seekTimes;
            this.seekNets = seekNets;
        }

        /**
         * Lists every field. Null strings appear as the text null through string concatenation.
         */
        @Override
        public String toString() {
            return "CompletePlaybackResult{" +
                    "videoUrl=" + videoUrl +
                    ", webUrl=" + webUrl +
                    ", totalTime=" + totalTime +
                    ", viewTime=" + viewTime +
                    ", loadTime=" + loadTime +
                    ", realViewTime=" + realViewTime +
                    ", firstFrameTime=" + firstFrameTime +
                    ", startPos=" + startPos +
                    ", bufferTimes=" + bufferTimes +
                    ", bufferNets=" + bufferNets +
                    ", seekTimes=" + seekTimes +
                    ", seekNets=" + seekNets +
                    "}";
        }
    }

    /**
     * A pause result carries only the video and page URLs.
     */
    public static class PausePlaybackResult {
        public final String videoUrl;
        public final String webUrl;

        public PausePlaybackResult(String videoUrl, String webUrl) {
            this.videoUrl = videoUrl;
            this.webUrl = webUrl;
        }

        @Override
        public String toString() {
            return "PausePlaybackResult{" +
                    "videoUrl=" + videoUrl +
                    ", webUrl=" + webUrl +
                    "}";
        }
    }

    /**
     * An error result with a fixed errorWhat code and a caller-supplied errorExtra.
     */
    public static class ErrorPlaybackResult {
        public final String videoUrl;
        public final String webUrl;
        public final int errorWhat;
        public final int errorExtra;

        /**
         * The argument order differs from the field order: errorExtra comes first, then the two
         * URLs. errorWhat is always set to -9324, since no parameter feeds it.
         */
        public ErrorPlaybackResult(int errorExtra, String videoUrl, String webUrl) {
            this.errorWhat = -9324;
            this.errorExtra = errorExtra;
            this.videoUrl = videoUrl;
            this.webUrl = webUrl;
        }

        @Override
        public String toString() {
            return "ErrorPlaybackResult{" +
                    "videoUrl=" + videoUrl +
                    ", webUrl=" + webUrl +
                    ", errorWhat=" + errorWhat +
                    ", errorExtra=" + errorExtra +
                    "}";
        }
    }

    /**
     * Tags each nested result class, and toString relies on it to pick the field.
     */
    public enum Type {
        COMPLETE,
        PAUSE,
        ERROR
    }
}
