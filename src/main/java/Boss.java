import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**关底boss类
 * Its frames are the rows of game.bossFrames on game.bossImage: 0-3 walk, 4-7 strike, 8-10 fall,
 * 11 hit. Stage draws it and calls updateMovement, updateAction and updateFrame; collideBoss
 * (his strikes) and takeSkillHits (his skills) take health off it and set state 3.
 */
public final class Boss
{
  public Stage game;//当前游戏状态
  public int x=0;
  public int y=0;
  public int state=0;//0奔跑 1站立 2出招 3受击 4死亡
  public boolean facingLeft=true;//为true时x减小(向左走)
  public int kind;//形象
  public int frame=0;//当前帧,game.hitBoxes的行
  /**
   * Frame 0..2 of the hit effect. Stage.paintEffects advances it on every draw in state 3, and the
   * hit value drawn above the boss rises 5 px per step.
   */
  public int animFrame=0;
  public int health;//剩余血量
  public int lastDamage=0;//最近一次受到的伤害,受击时显示在头上
  /**
   * Arms the scripted scene (event 18) at the stage's trigger point. The scene clears it when it
   * ends, and Player2, DialogueScreen, Stage and the end of the boss's fall set it again (stage 6
   * plays its last scene after the fight).
   */
  public boolean active=true;
  /**
   * Only stage 4 reads it: once the boss is cleared and still visible, event 23 plays, and the
   * end of that scene hides the boss.
   */
  public boolean visible=true;
  /**
   * Set when the fall animation ends. The boss is no longer drawn or hit, and Player2 opens the
   * stage exit.
   */
  public boolean cleared=false;
  private int fullHealth;//满血量,画血条用
  private int power;//攻击力
  
  /**
   * Health and power grow with the stage. For example, stage 4 gives 1200 health and 160 power.
   */
  public Boss(Stage stage,int startX,int startY,int bossKind)
  {
    game=stage;
    x=startX;
    y=startY;
    kind=bossKind;
    health=300*game.stage;
    fullHealth=health;
    power=40*game.stage;
  }
  
  /**
   * Overlap test taken from Actor's strike test, with the 16 px vertical tolerance that
   * collideBoss uses for the hero's hits.
   */
  private boolean reachesPlayer()
  {
    return x<game.player.posX+game.player.frameRects[game.player.idleFrames[0]][2]-15
    &&x+game.bossFrames[frame][2]>game.player.posX-10
    &&Math.abs(game.player.posY-y)<16;
  }
  
  /**boss移动方法
   * Only in Actor's screen window widened to 100 px past the right edge, as it is on the left: the
   * stage 1 boss starts at x 2000, 80 px beyond the last camera position, and runs in from there.
   * Unless hit or dying, the boss turns toward the hero, strikes while it reaches him, runs at him
   * while he is on its row (within 16 px), and otherwise stands.
   */
  public final void updateMovement()
  {
    if(x+game.offsetX<=game.resources.clipWidth+100
    &&(x+game.offsetX)>-100
    &&y+game.offsetY<=game.resources.clipHeight+100
    &&y+game.offsetY>=0)
    {
      if(state!=3&&state!=4)
      {
        if(x>game.player.posX)
        {
          facingLeft=true;
        }
        else
        {
          facingLeft=false;
        }
        if(reachesPlayer())
        {
          state=2;
        }
        else if(Math.abs(game.player.posY-y)<16)
        {
          state=0;
        }
        else
        {
          state=1;
        }
      }
    }
  }
  
  /**
   * Carries out the state chosen by updateMovement, in the same screen window. State 3 follows
   * Actor: zero health starts the fall, the first tick shows frame 11, and then the boss strikes
   * back once the hero is neither actionDone nor busy, or else runs again.
   */
  public final void updateAction()
  {
    if(x+game.offsetX<=game.resources.clipWidth+100
    &&(x+game.offsetX)>-100
    &&y+game.offsetY<=game.resources.clipHeight+100
    &&y+game.offsetY>=0)
    {
      takeSkillHits();
      switch(state)
      {
        case 0 ://奔跑
          if(facingLeft)
          {
            x-=4;
          }
          else
          {
            x+=4;
          }
          break;
        case 3 ://受击
          if(health<=0)
          {
            state=4;
          }
          else if(frame!=11)
          {
            frame=11;
          }
          else if(!game.player.actionDone&&!game.player.busy)
          {
            state=2;
          }
          else
          {
            state=0;
          }
          break;
      }
    }
  }
  
  /**
   * The hero's skills (Player2.effects) hit the boss as his effect loop hits enemies, which tests
   * game.enemies alone: inside the effect's box (kinds 3 and 4 20 px lower, kind 1 anywhere on
   * screen), kinds 2 to 4 end on the hit. The damage is that of kinds 2 to 4 without an item. In
   * state 3 or falling the boss takes no further hit.
   */
  private void takeSkillHits()
  {
    Sprite[] effects=game.player.effects;
    for(int i=0;i<effects.length;i++)
    {
      Sprite e=effects[i];
      if(e!=null&&e.active&&state!=3&&state!=4
      &&(e.kind==1||x>=e.x-30&&x<=e.x+51&&y>=e.y+(e.kind<3?10:30)&&y<=e.y+(e.kind<3?50:70)))
      {
        if(game.random==null)
        {
          game.random=new Random();
        }
        state=3;
        lastDamage=game.player.attack*3+(game.player.spirit<<3)+Math.abs(game.random.nextInt()%2)+1;
        health-=lastDamage;
        if(e.kind>1)
        {
          e.active=false;
        }
      }
    }
  }
  
  /**
   * One frame per tick. The strike loops frames 4 to 7 and, like an enemy, lands at frame 5 unless
   * the hero is still flashing from the last hit; the damage comes off combo2 first. The fall runs
   * frames 8 to 10 and then sets cleared and re-arms active, so the stage's scene after the boss
   * can open.
   */
  public final void updateFrame()
  {
    switch(state)
    {
      case 0 :
        frame++;
        if(frame>3)
        {
          frame=0;
        }
        break;
      case 1 :
        frame=0;
        break;
      case 2 :
        if(frame<4||frame>7)
        {
          frame=4;
        }
        else
        {
          frame++;
          if(frame>7)
          {
            frame=4;
          }
        }
        if(frame==5&&!game.player.flashing)
        {
          game.player.flashing=true;
          if(game.random==null)
          {
            game.random=new Random();
          }
          int roll=Math.abs(game.random.nextInt()%2)+1;
          int damage=power-game.player.defense+roll;
          if(power-game.player.defense<=0)
          {
            damage=roll+1;
          }
          if(game.combo2>0)
          {
            game.combo2-=damage;
          }
          else
          {
            game.player.health-=damage;
          }
          game.player.damageTaken=damage;
          if(game.combo2<=0)
          {
            game.combo2=0;
          }
        }
        break;
      case 4 :
        if(frame<8||frame>10)
        {
          frame=8;
        }
        else
        {
          frame++;
          if(frame>10)
          {
            frame=10;
            cleared=true;
            active=true;
          }
        }
        break;
    }
  }
  
  /**
   * Health bar in the top right corner, drawn over the HUD while the boss is on screen and not
   * cleared. Stage 5's boss never fights (update() skips it there), so it gets no bar.
   */
  public final void drawOverlay(Graphics g)
  {
    if(game.stage!=5&&!cleared
    &&x+game.offsetX<=game.resources.clipWidth
    &&(x+game.offsetX)>-100
    &&y+game.offsetY<=game.resources.clipHeight+100
    &&y+game.offsetY>=0)
    {
      g.setColor(0);
      g.fillRect(game.resources.clipWidth-66,6,62,7);
      // 16711680 is 0xFF0000, red. The bar is 60 px at full health. Below zero health the width
      // is negative and fillRect draws nothing.
      g.setColor(16711680);
      g.fillRect(game.resources.clipWidth-65,7,60*health/fullHealth,5);
    }
  }
}
