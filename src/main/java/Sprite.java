public final class Sprite
{
  int index=0;
  public int x,y;
  public int width;
  public int stepCount;
  public Player2 owner;
  public int level=0;
  public boolean active=false;
  /**
   * Parameters land in differently named fields: effectKind sets width and castFacing sets level.
   */
  public Sprite(Player2 caster,int startX,int startY,int effectKind,int castFacing)
  {
    owner=caster;
    x=startX;
    y=startY;
    level=castFacing;
    width=effectKind;
    stepCount=0;
    active=true;
  }
}
