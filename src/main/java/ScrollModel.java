/**
 * Maps a scroll position onto a bar with integer math: thumb = bar × view ÷ content, offset = bar
 * × position ÷ content. E.g. bar 200, view 200, content 400 gives thumb 100, and position 50 gives
 * offset 25.
 */
public final class ScrollModel {

  private int contentLength;
  private int barLength;
  private int viewLength;

  public final int getThumbLength() {
    if(this.contentLength <= this.viewLength) {
      return this.barLength;
    } else {
      return this.barLength * this.viewLength / this.contentLength;
    }
  }

  public final int getThumbOffset(int position) {
    if(this.contentLength <= this.viewLength) {
      return 0;
    } else {
      return this.barLength * position / this.contentLength;
    }
  }

  public final int getBarLength() {
    return this.barLength;
  }

  public final void setContentLength(int contentLength) {
    this.contentLength = contentLength;
  }

  public final void setBarLength(int barLength) {
    this.barLength = barLength;
  }

  public final void setViewLength(int viewLength) {
    this.viewLength = viewLength;
  }
}
