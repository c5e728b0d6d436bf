/*
 * Forwards window-closing events to the jvideo owner; other window events use WindowAdapter's
 * empty defaults.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class JvideoWindowAdapter extends WindowAdapter{
  private final jvideo owner;
  JvideoWindowAdapter(jvideo owner){
    this.owner = owner;
  }

  @Override
  public void windowClosing(WindowEvent evt){
    owner.windowClosing(evt);
  }
}
