import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class JvideoClosure4 extends WindowAdapter{
  private final jvideo owner;
  JvideoClosure4(jvideo owner){
    this.owner = owner;
  }

  @Override
  public void windowClosing(WindowEvent evt){
    owner.windowClosing(evt);
  }
}
