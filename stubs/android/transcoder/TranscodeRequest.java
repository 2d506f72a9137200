// Stand-in for the transcoding library's request options (shipped under the obfuscated name
// transcoder.TranscodeRequest, not served): quality is the number of progress steps reported.
package transcoder;

public class TranscodeRequest {
    private final int quality;
    private final Object preset;

    private TranscodeRequest(int quality, Object preset) {
        this.quality = quality;
        this.preset = preset;
    }

    public int getQuality() {
        return quality;
    }

    public Object getPreset() {
        return preset;
    }

    public static class Builder {
        private int quality = 100;
        private Object preset;

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setPreset(Object preset) {
            this.preset = preset;
            return this;
        }

        public TranscodeRequest build() {
            return new TranscodeRequest(quality, preset);
        }
    }
}
