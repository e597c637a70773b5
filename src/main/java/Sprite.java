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
   * Parameters land in differently named fields: moveSpeed sets width and xpos sets level.
   */
  public Sprite(Player2 player,int lockX,int lockY,int moveSpeed,int xpos)
  {
    owner=player;
    x=lockX;
    y=lockY;
    level=xpos;
    width=moveSpeed;
    stepCount=0;
    active=true;
  }
}
