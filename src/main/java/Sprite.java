/**
 * Holds one effect cast by a Player2: start position, kind, facing and a step count, marked active
 * when created.
 */
public final class Sprite
{
  int flashTick=0;
  public int x,y;
  public int kind;
  public int stepCount;
  public Player2 owner;
  public int facing=0;
  public boolean active=false;
  public Sprite(Player2 caster,int startX,int startY,int effectKind,int castFacing)
  {
    owner=caster;
    x=startX;
    y=startY;
    facing=castFacing;
    kind=effectKind;
    stepCount=0;
    active=true;
  }
}
