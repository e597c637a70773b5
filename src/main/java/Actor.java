/*
 * Drives one enemy on the Stage's tile map. reset takes kind and position from the stage's spawn
 * tables and sets power, health and expReward from the stage and the player's level.
 * updateMovement and updateAction do nothing unless the enemy is inside a window around the view.
 * The first turns the enemy at map edges, at marker tiles and after a walked distance, and picks a
 * state from where the player is. The second acts on that state: it walks, closes in, raises
 * attackPending, or counts hits until death. Nothing here sets hit, lowers health or sets cleared;
 * state 3 only reads them.
 */
import java.util.Random;

/**敌人类
 */
public final class Actor
{
  public Stage game;//当前游戏状态
  public int x=0;
  public int y=0;
  /**
   * updateMovement leaves states 3 and 4 alone, so only updateAction moves an enemy out of state
   * 3, and nothing here moves it out of state 4.
   */
  public int state=0;//0奔跑 1攻击预备 2出招 3受击 4死亡
  public boolean facingLeft=true;//为true时x减小(向左走)
  public int kind;//形象
  /**
   * Row into evenEnemyFrames or oddEnemyFrames, chosen by kind parity; column 2 of that row serves
   * as the enemy's width in every overlap test. State 3 pins it to 11 on a hit.
   */
  public int animFrame;
  public int power;
  public int health;//剩余血量
  public int expReward;
  public int timer=0;
  
  /**
   * Raised in state 2 whenever swinging is false; only reset lowers it here.
   */
  public boolean attackPending;//预备攻击标志
  /**
   * Only read here, in state 2, where true keeps attackPending from being raised; reset sets it
   * false.
   */
  public boolean swinging;
  /**
   * While true, updateAction does nothing at all; reset sets it back to false.
   */
  public boolean cleared;
  public boolean deathStarted;
  /**
   * Consumed in state 3: each true value adds one to hitCount and is cleared, so one hit is
   * counted once.
   */
  public boolean hit=false;//被打中
  private boolean paused=false;
  public byte effectFrame=0;
  /**
   * Signed distance walked since the last turn, changed by 4 on each step. Walking left from 0,
   * the 21st step reaches -84, which is below -80, so the next updateMovement turns the enemy
   * right about 84 pixels after its last turn.
   */
  private byte turnCounter=0;//转向判决时使用
  public int lastDamage=0;
  /**
   * Only incremented here; reset sets it to 0.
   */
  private int hitCount=0;//被打中的次数
  
  /**
   * Only stores the owning Stage; kind, position and stats keep their defaults until reset runs.
   */
  public Actor(Stage owner)
  {
    game=owner;
  }
  
  /**
   * Spawn data is read at index game.enemyCount. Even kinds start heading toward smaller x and
   * take frame widths from evenEnemyFrames. Odd kinds start the other way and use oddEnemyFrames. Both switch
   * branches compute the same stats.
   */
  public final void reset()
  {
    // game.enemyCount must be a valid index into both enemyKinds and enemyPositions, whose rows
    // hold x and then y.
    kind=game.enemyKinds[game.enemyCount];
    x=game.enemyPositions[game.enemyCount][0];
    y=game.enemyPositions[game.enemyCount][1];
    state=0;
    if(kind%2==0)
    {
      facingLeft=true;
    }
    else
    {
      facingLeft=false;
    }
    animFrame=0;
    attackPending=false;
    swinging=false;
    cleared=false;
    deathStarted=false;
    // Per-spawn counters are zeroed so an Actor reset for a new spawn carries no hits or turn
    // distance over from before.
    hitCount=0;
    lastDamage=0;
    turnCounter=0;
    effectFrame=0;
    switch(kind%2)
    {
      case 0 :
        // The generator is created on first need and kept in game.random, so every actor draws
        // from the same one.
        if(game.random==null)
        {
          game.random=new Random();
        }
        // Stages 0 and 1 use fixed power; from stage 2 on the divisor is random, |nextInt()%4|+15,
        // that is 15..18.
        if(game.stage==0)
        {
          power=5;
        }
        else if(game.stage==1)
        {
          power=23;
        }
        else
        {
          // For example, stage 2 gives 500/(15..18) + 2 + 12, so power is 41..47.
          power=Math.abs((100+25*(game.stage<<3))/(Math.abs(game.random.nextInt()%4)+15)+(2+8*(game.stage-2))+12*(game.stage-1));
        }
        // Stage 1 health is 70..80, since |nextInt()%11| is 0..10.
        if(game.stage==0)
        {
          health=50;
        }
        else if(game.stage==1)
        {
          health=70+Math.abs(game.random.nextInt()%11);
        }
        else
        {
          // Stage 2 gives 130..179 and stage 3 exactly 580. Stage 4 gives 1160 + 130..179, which is
          // 1290..1339.
          health=Math.abs((game.stage-2)*580+(130+Math.abs(game.random.nextInt()%50))*(game.stage-3));
        }
        // While stage*8 exceeds player.level, expReward grows with power and stage. For example, stage
        // 2, level 10 and power 41 give 55+82 = 137. Otherwise it falls as level passes stage*8:
        // (level+45)/2 up to 7 above, so level 20 on stage 2 gives 32, then /4, /8, and 1 from 32.
        if((game.stage<<3)-game.player.level>0)
        {
          // Power has to be assigned before this line, because this branch uses it.
          expReward=game.player.level+45+power*game.stage;
        }
        else if(game.player.level-(game.stage<<3)<8)
        {
          expReward=(game.player.level+45)/2;
        }
        else if(game.player.level-(game.stage<<3)<16)
        {
          expReward=(game.player.level+45)/4;
        }
        else if(game.player.level-(game.stage<<3)<32)
        {
          expReward=(game.player.level+45)/8;
        }
        else if(game.player.level-(game.stage<<3)>=32)
        {
          // This test is the complement of the ones before it, so exactly one branch assigns
          // expReward.
          expReward=1;
        }
        break;
      // Same computation as case 0; the two parities differ only in spawn facing and frame table.
      case 1 :
        if(game.random==null)
        {
          game.random=new Random();
        }
        if(game.stage==0)
        {
          power=5;
        }
        else if(game.stage==1)
        {
          power=23;
        }
        else
        {
          // Stage 3 gives 700/(15..18) + 10 + 24, so power is 72..80.
          power=Math.abs((100+25*(game.stage<<3))/(Math.abs(game.random.nextInt()%4)+15)+(2+8*(game.stage-2))+12*(game.stage-1));
        }
        if(game.stage==0)
        {
          health=50;
        }
        else if(game.stage==1)
        {
          health=70+Math.abs(game.random.nextInt()%11);
        }
        else
        {
          health=Math.abs((game.stage-2)*580+(130+Math.abs(game.random.nextInt()%50))*(game.stage-3));
        }
        if((game.stage<<3)-game.player.level>0)
        {
          expReward=game.player.level+45+power*game.stage;
        }
        else if(game.player.level-(game.stage<<3)<8)
        {
          expReward=(game.player.level+45)/2;
        }
        else if(game.player.level-(game.stage<<3)<16)
        {
          expReward=(game.player.level+45)/4;
        }
        else if(game.player.level-(game.stage<<3)<32)
        {
          expReward=(game.player.level+45)/8;
        }
        else if(game.player.level-(game.stage<<3)>=32)
        {
          expReward=1;
        }
        break;
    }
  }
  
  /**敌人移动方法
   */
  public final void updateMovement()
  {
    // Only an enemy whose screen position (map position plus view offset) falls in this window is
    // steered; outside it, position and state stay as they are.
    if(x+game.offsetX<=game.resources.clipWidth
    &&(x+game.offsetX)>-100
    &&y+game.offsetY<=game.resources.clipHeight+100
    &&y+game.offsetY>=0)
    {
      // Hit and dead enemies are never turned or retargeted here.
      if(state!=3&&state!=4)
      {
        // Clamps at the left edge and heads toward larger x, since facingLeft false means x
        // increases.
        if(x<=0)//区域边缘判定
        {
          x=0;
          facingLeft=false;
          turnCounter=0;
        }
        // The map is the column count times 24 pixels wide. With 40 columns the enemy is clamped
        // to x=910 and sent left. Both parity branches do the same.
        if(kind%2==0)
        {
          if((x+50)>=game.board.tiles[0].length*24)
          {
            x=game.board.tiles[0].length*24-50;
            facingLeft=true;
            state=0;
            turnCounter=0;
          }
        }
        else
        {
          if((x+50)>=game.board.tiles[0].length*24)
          {
            x=game.board.tiles[0].length*24-50;
            facingLeft=true;
            state=0;
            turnCounter=0;
          }
        }
        if(kind%2==0)
        {
          // Looks up the tile under the sprite's horizontal centre. For example, x=100 with a
          // 40-wide frame gives col (100+20)/24 = 5, and y=130 gives row 5. Both indexes must fall
          // inside board.tiles.
          int col=(x+game.evenEnemyFrames[animFrame][2]/2)/24;
          int row=y/24;
          // Which tiles force a direction depends on the stage. Stage 4 has one set, stages 6 and
          // 7 another, and stages 0, 1 and 3 a third; other stages, such as 2 and 5, have no
          // marker tiles.
          if(game.stage!=1&&game.stage!=3&&game.stage!=0)
          {
            if(game.stage==4)
            {
              if(game.board.tiles[row][col]==18)
              {
                facingLeft=true;
                state=0;
                turnCounter=0;
              }
              if(game.board.tiles[row][col]==2
              ||game.board.tiles[row][col]==33)
              {
                facingLeft=false;
                state=0;
                turnCounter=0;
              }
            }
            else if(game.stage==7||game.stage==6)
            {
              if(game.board.tiles[row][col]==1||
              game.board.tiles[row][col]==17||game.board.tiles[row][col]==21||
              game.board.tiles[row][col]==29)
              {
                facingLeft=false;
                state=0;
                turnCounter=0;
              }
              if(game.board.tiles[row][col]==4
              ||game.board.tiles[row][col]==20
              ||game.board.tiles[row][col]==22
              ||game.board.tiles[row][col]==31)
              {
                facingLeft=true;
                state=0;
                turnCounter=0;
              }
            }
          }
          else
          {
            if(game.board.tiles[row][col]==3||
            game.board.tiles[row][col]==7||game.board.tiles[row][col]==16||
            game.board.tiles[row][col]==40)
            {
              facingLeft=true;
              state=0;
              turnCounter=0;
            }
            if(game.board.tiles[row][col]==1
            ||game.board.tiles[row][col]==4||game.board.tiles[row][col]==9||
            game.board.tiles[row][col]==33)
            {
              facingLeft=false;
              state=0;
              turnCounter=0;
            }
          }
        }
        else
        {
          // Same tile rules as the even branch, measured with the odd frame width.
          int col=(x+game.oddEnemyFrames[animFrame][2]/2)/24;
          int row=y/24;
          if(game.stage!=1&&game.stage!=3&&game.stage!=0)
          {
            if(game.stage==4)
            {
              if(game.board.tiles[row][col]==18)
              {
                facingLeft=true;
                state=0;
                turnCounter=0;
              }
              if(game.board.tiles[row][col]==2
              ||game.board.tiles[row][col]==33)
              {
                facingLeft=false;
                state=0;
                turnCounter=0;
              }
            }
            else if(game.stage==7||game.stage==6)
            {
              if(game.board.tiles[row][col]==1||
              game.board.tiles[row][col]==17||game.board.tiles[row][col]==21||
              game.board.tiles[row][col]==29)
              {
                facingLeft=false;
                state=0;
                turnCounter=0;
              }
              if(game.board.tiles[row][col]==4
              ||game.board.tiles[row][col]==20
              ||game.board.tiles[row][col]==22
              ||game.board.tiles[row][col]==31)
              {
                facingLeft=true;
                state=0;
                turnCounter=0;
              }
            }
          }
          else
          {
            if(game.board.tiles[row][col]==3||
            game.board.tiles[row][col]==7||game.board.tiles[row][col]==16||
            game.board.tiles[row][col]==40)
            {
              facingLeft=true;
              state=0;
              turnCounter=0;
            }
            if(game.board.tiles[row][col]==1
            ||game.board.tiles[row][col]==4||game.board.tiles[row][col]==9||game.board.tiles[row][col]==33)
            {
              facingLeft=false;
              state=0;
              turnCounter=0;
            }
          }
        }
        // Distance turn: the enemy reverses after more than 80 pixels in one direction, using the
        // count that updateAction builds up.
        if(facingLeft)
        {
          if(turnCounter<-80)
          {
            turnCounter=0;
            facingLeft=false;
          }
        }
        else
        {
          if(turnCounter>80)
          {
            turnCounter=0;
            facingLeft=true;
          }
        }
        // First guess: if the enemy overlaps the player's idle-frame box on almost the same row
        // (|dy|<4), it attacks (2), otherwise it runs (0). That box is cut by 15 on its right and
        // widened by 10 on its left.
        if(state!=4)
        {
          if(kind%2==0)
          {
            if(x<game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]-15
            &&x+game.evenEnemyFrames[animFrame][2]>game.player.posX-10
            &&Math.abs(game.player.posY-y)<4)
            {
              state=2;
            }
            else
            {
              state=0;
            }
          }
          else
          {
            if(x<game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]-15
            &&x+game.oddEnemyFrames[animFrame][2]>game.player.posX-10
            &&Math.abs(game.player.posY-y)<4)
            {
              state=2;
            }
            else
            {
              state=0;
            }
          }
        }
        // The checks below can overwrite that guess. If the enemy faces left and the player is
        // wholly behind it, it runs. If the player is wholly ahead, on the same row and less than
        // 50 away, it closes in (1). If the two overlap, the guess stands.
        if(facingLeft)
        {
          if(kind%2==0)
          {
            if(x+game.evenEnemyFrames[animFrame][2]<game.player.posX)
            {
              state=0;
            }
            else if(x>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2])
            {
              // With posX=200 and an idle width of 30 the player's right edge is 230, so x=260
              // leaves a gap of 30, under 50, and gives state 1.
              if(Math.abs(x-(game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]))<50
              &&Math.abs(game.player.posY-y)<4)
              {
                state=1;
              }
              else
              {
                state=0;
              }
            }
          }
          else
          {
            if(x+game.oddEnemyFrames[animFrame][2]<game.player.posX)
            {
              state=0;
            }
            else if(x>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2])
            {
              if(Math.abs(x-(game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]))<50
              &&Math.abs(game.player.posY-y)<4)
              {
                state=1;
              }
              else
              {
                state=0;
              }
            }
          }
        }
        else
        {
          // Facing right the rules are mirrored, but the gap is measured from the enemy's left x
          // to posX. An enemy more than its own width past the player's right edge runs on.
          if(kind%2==0)
          {
            if(x+game.evenEnemyFrames[animFrame][2]<game.player.posX)
            {
              if(Math.abs(x-game.player.posX)<50
              &&Math.abs(game.player.posY-y)<4)
              {
                state=1;
              }
              else
              {
                state=0;
              }
            }
            else if(x-game.evenEnemyFrames[animFrame][2]>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2])
            {
              state=0;
            }
          }
          else
          {
            if(x+game.oddEnemyFrames[animFrame][2]<game.player.posX)
            {
              if(Math.abs(x-game.player.posX)<50
              &&Math.abs(game.player.posY-y)<4)
              {
                state=1;
              }
              else
              {
                state=0;
              }
            }
            else if(x-game.oddEnemyFrames[animFrame][2]>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2])
            {
              state=0;
            }
          }
        }
      }
    }
  }
  
  public final void updateAction()
  {
    // Same visibility window as updateMovement.
    if(x+game.offsetX<=game.resources.clipWidth
    &&(x+game.offsetX)>-100
    &&y+game.offsetY<=game.resources.clipHeight+100
    &&y+game.offsetY>=0)
    {
      if(!cleared)
      {
        switch(state)
        {
          // Each running step moves 4 pixels and feeds turnCounter, which updateMovement checks
          // for the distance turn.
          case 0 ://奔跑
            if(facingLeft)
            {
              x-=4;
              turnCounter-=4;
            }
            else
            {
              x+=4;
              turnCounter+=4;
            }
            break;
          case 1 ://行动准备中
            // Re-aims at the player before stepping. When facing left it turns right only once x
            // is left of posX. When facing right, the even kind keeps a 20-pixel margin off its
            // width and the odd kind uses no margin.
            if(facingLeft)
            {
              if(kind%2==0)
              {
                if(x>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2])
                {
                  facingLeft=true;
                }
                else if(x<game.player.posX)
                {
                  facingLeft=false;
                }
              }
              else
              {
                if(x>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2])
                {
                  facingLeft=true;
                }
                else if(x<game.player.posX)
                {
                  facingLeft=false;
                }
              }
            }
            else
            {
              if(kind%2==0)
              {
                if(x+game.evenEnemyFrames[animFrame][2]-20<game.player.posX)
                {
                  facingLeft=false;
                }
                else if(x>game.player.posX)
                {
                  facingLeft=true;
                }
              }
              else
              {
                if(x+game.oddEnemyFrames[animFrame][2]<game.player.posX)
                {
                  facingLeft=false;
                }
                else if(x>game.player.posX)
                {
                  facingLeft=true;
                }
              }
            }
            if(facingLeft)
            {
              x-=4;
              turnCounter-=4;
            }
            else
            {
              x+=4;
              turnCounter+=4;
            }
            // After the step, the same attack window as in updateMovement picks striking (2) or
            // running (0), so state 1 lasts one call of this method.
            if(kind%2==0)
            {
              if(x<game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]-15
              &&x+game.evenEnemyFrames[animFrame][2]>game.player.posX-10
              &&Math.abs(game.player.posY-y)<4)
              {
                state=2;
              }
              else
              {
                state=0;
              }
            }
            else
            {
              if(x<game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]-15
              &&x+game.oddEnemyFrames[animFrame][2]>game.player.posX-10
              &&Math.abs(game.player.posY-y)<4)
              {
                state=2;
              }
              else
              {
                state=0;
              }
            }
            break;
          case 2 ://出招
            if(game.random==null)
            {
              game.random=new Random();
            }
            // The drawn value is discarded, but drawing it moves the shared generator on.
            game.random.nextInt();
            // Turns toward the player before striking.
            if(facingLeft)
            {
              if(kind%2==0)
              {
                if(x>game.player.posX)
                {
                  facingLeft=true;
                }
                else
                {
                  facingLeft=false;
                }
              }
              else
              {
                if(x>game.player.posX)
                {
                  facingLeft=true;
                }
                else
                {
                  facingLeft=false;
                }
              }
            }
            else
            {
              if(kind%2==0)
              {
                if(x+game.evenEnemyFrames[animFrame][2]<game.player.posX)
                {
                  facingLeft=false;
                }
                else if(x>game.player.posX)
                {
                  facingLeft=true;
                }
              }
              else
              {
                if(x+game.oddEnemyFrames[animFrame][2]<game.player.posX)
                {
                  facingLeft=false;
                }
                else if(x>game.player.posX)
                {
                  facingLeft=true;
                }
              }
            }
            // Raised on every call spent in state 2 unless a swing is already running.
            if(!swinging)
            {
              attackPending=true;
            }
            break;
          case 3 ://受击
            // The death check comes first, so once health is 0 or less the enemy moves to state 4
            // even if hit is still set.
            if(health<=0)
            {
              state=4;
            }
            else if(hit)
            {
              hitCount++;
              if(animFrame!=11)
              {
                animFrame=11;
              }
              hit=false;
            }
            else if(!game.player.actionDone&&!game.player.busy)
            {
              if(facingLeft)
              {
                if(kind%2==0)
                {
                  if(x>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]
                  &&Math.abs(game.player.posY-y)<4)
                  {
                    state=2;
                  }
                  else
                  {
                    state=2;
                  }
                }
                else
                {
                  if(x>game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]
                  &&Math.abs(game.player.posY-y)<4)
                  {
                    state=2;
                  }
                  else
                  {
                    state=2;
                  }
                }
              }
              else
              {
                if(kind%2==0)
                {
                  if(x+game.evenEnemyFrames[animFrame][2]<game.player.posX
                  &&Math.abs(game.player.posY-y)<4)
                  {
                    state=2;
                  }
                  else
                  {
                    state=2;
                  }
                }
                else
                {
                  if(x+game.oddEnemyFrames[animFrame][2]<game.player.posX
                  &&Math.abs(game.player.posY-y)<4)
                  {
                    state=2;
                  }
                  else
                  {
                    state=2;
                  }
                }
              }
            }
            else
            {
              state=0;
            }
            break;
        }
      }
    }
  }
}
