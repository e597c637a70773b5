/*
 * Two threads share the one Stage. The loop thread started here calls game.update(), then repaint
 * and serviceRepaints, so each frame's paint ends before the sleep. The system's key callbacks
 * write the same fields (gameState, mode, player) between frames. paint does more than draw: in
 * states 0 and 3 it counts ticks and moves gameState on, so those screens advance once per painted
 * frame. hideNotify and showNotify switch gameState to the pause state 8 and back to resumeState.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Builds the one Stage, runs stage.update() and a repaint every 100 ms, paints the screen of the
 * state in gameState and delivers the keys. States 0 to 5 are the canvas's own: 0 the two logos,
 * 1 the music question, 2 the title, 3 the story, 4 help and 5 about.
 */
public class GameCanvas extends Canvas implements Runnable {

    GameMIDlet midlet;
    Stage game;
    // 画面计数：logo和剧情文字按帧推进
    private int ticks = 0;

    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        // Stage reads getWidth and getHeight, so the full-screen size must be set first.
        setFullScreenMode(true);
        game = new Stage(this);
        // The thread starts only after game is assigned, because run calls game.update() at once.
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            game.update();
            repaint();
            serviceRepaints();
            try {
                // This keeps a period of about 100 ms. For example, 30 ms of work leaves a 70 ms
                // sleep. Work over 100 ms gives a negative difference, and Math.max turns it into
                // 0, since Thread.sleep rejects negative times.
                Thread.sleep(Math.max(0, 100 - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        switch (game.gameState) {
            case 0:
                // "cp" for 20 frames, then "sp" for 20 frames
                g.setColor(0xffffff);
                g.fillRect(0, 0, getWidth(), getHeight());
                // ticks/20 is 0 for ticks 0 to 19 and 1 for 20 to 39. The reset at 40 stops the
                // index before it reaches 2, past the two logos.
                g.drawImage(game.logoImages[ticks / 20], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                if (++ticks >= 40) {
                    // Resetting here lets the story screen count its characters from zero.
                    ticks = 0;
                    game.gameState = 1;
                }
                break;
            case 1:
                game.drawSoundMenu(g);
                break;
            case 2:
                g.drawImage(game.titleImages[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(game.titleImages[0], getWidth() / 2, getHeight() / 2 - 80, Graphics.HCENTER | Graphics.BOTTOM);
                game.drawTitleMenu(g);
                // 继续游戏：读档画面
                if (game.player.eventActive) {
                    game.drawScreen(g, game.player.eventId);
                }
                break;
            case 3:
                // One more character per frame; once all is shown the first level loads.
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                if (ImageRenderer.drawWrappedText(g, game.storyText, ++ticks, 10, 10, 12)) {
                    ticks = 0;
                    // ticks is reset again so that a later screen counting frames starts fresh.
                    game.gameState = 14;
                }
                break;
            case 4:
                game.drawHelp(g);
                break;
            case 5:
                game.drawAbout(g);
                break;
            case 11:
                game.drawLevelIntro(g);
                break;
            case 12:
                game.drawStage(g);
                break;
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
                game.drawLoading(g);
                break;
            case 19:
                game.drawStage(g);
                game.paintPanel(g, game.panelType);
                break;
            default:
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        switch (game.gameState) {
            case 1:
                // 左软键开启音乐，右软键关闭
                if (keyCode == -6) {
                    game.musicOn = true;
                    // A failed start only prints the error, and the game goes on to loading state
                    // 13 with musicOn still true.
                    try {
                        game.bgmPlayer.start();
                    } catch (Exception e) {
                        System.out.println("开启音乐出错!" + e);
                    }
                    game.gameState = 13;
                } else if (keyCode == -7) {
                    game.musicOn = false;
                    game.gameState = 13;
                }
                break;
            case 2:
                // While a screen opened from the title (such as the load screen, event 20) is up,
                // every key goes to that screen and not to the menu.
                if (game.player.eventActive) {
                    game.player.onKey(keyCode);
                    break;
                }
                switch (keyCode) {
                    case -1:
                    case KEY_NUM2:
                        // mode wraps over the five rows 0 to 4: up from 0 goes to 4 and down from
                        // 4 goes to 0. For example, pressing down five times from row 2 returns to
                        // row 2.
                        game.mode = (byte) (game.mode > 0 ? game.mode - 1 : 4);
                        break;
                    case -2:
                    case KEY_NUM8:
                        game.mode = (byte) (game.mode < 4 ? game.mode + 1 : 0);
                        break;
                    case -5:
                    case KEY_NUM5:
                    case -6:
                        switch (game.mode) {
                            case 0:
                                // 新游戏从第0关开始
                                game.stage = 0;
                                game.gameState = 17;
                                break;
                            case 1:
                                game.player.eventActive = true;
                                game.player.eventId = 20;
                                break;
                            case 2:
                                game.gameState = 4;
                                break;
                            case 3:
                                game.gameState = 5;
                                break;
                            // Row 4, and any other mode value, exits the application.
                            default:
                                midlet.notifyDestroyed();
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 4:
            case 5:
                // Only the right soft key leaves help or about, back to the title.
                if (keyCode == -7) {
                    game.gameState = 2;
                }
                break;
            case 12:
                game.player.onKey(keyCode);
                break;
            default:
                break;
        }
    }

    protected void keyReleased(int keyCode) {
        // 松开按键时停止行走
        if (game.gameState == 12 && game.player.state == 1) {
            game.player.state = 0;
        }
    }

    /**
     * Pauses in state 8; update() leaves resumeState on the state to return to.
     */
    protected void hideNotify() {
        // The state is overwritten without saving it here; the return depends on resumeState,
        // which update() keeps.
        game.gameState = 8;
        try {
            game.bgmPlayer.stop();
        } catch (Exception e) {
            System.out.println("暂停时关闭音乐出错!" + e);
        }
    }

    protected void showNotify() {
        game.gameState = game.resumeState;
        // Music comes back only if the player turned it on. Otherwise it stays stopped after the
        // pause.
        if (game.musicOn) {
            try {
                game.bgmPlayer.start();
            } catch (Exception e) {
                System.out.println("恢复时开启音乐出错!" + e);
            }
        }
    }
}
