package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer native player's timed text (subtitle) event.
 */
public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
