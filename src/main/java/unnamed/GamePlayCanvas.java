package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dortavex.runonlne.TIKIMidlet;

/**
 * The game behind Play: a runner on a ground line jumps over obstacles that come in from the
 * right. Each obstacle passed adds one to the score; touching one ends the run.
 */
public final class GamePlayCanvas extends Canvas {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private TIKIMidlet midlet;
    private Image backButtonImage;
    private Timer timer;
    private int width;
    private int height;
    private int groundY;
    private int runnerX;
    private int runnerSize;
    /**
     * Height of the runner above the ground, and how much it rises on the next tick.
     */
    private int jumpY = 0;
    private int jumpSpeed = 0;
    private int obstacleX;
    private int obstacleWidth;
    private int score = 0;
    private boolean gameOver = false;

    public GamePlayCanvas(Display display, TIKIMidlet mid) {
        midlet = mid;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        groundY = ScaleUtil.percent(height, 75);
        runnerX = ScaleUtil.percent(width, 15);
        runnerSize = ScaleUtil.percent(width, 8);
        obstacleWidth = ScaleUtil.percent(width, 6);
        obstacleX = width;
        try {
            backButtonImage = Image.createImage("/res/game/back.png");
            backButtonImage = ScaleUtil.scaleImage(backButtonImage, ScaleUtil.percent(width, 30), ScaleUtil.percent(height, 10));
        } catch (Exception e) {
        }
    }

    /**
     * The frame loop runs only while the game is shown.
     */
    protected void showNotify() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (!gameOver) {
                    if (jumpY > 0 || jumpSpeed > 0) {
                        jumpY = Math.max(0, jumpY + jumpSpeed);
                        jumpSpeed--;
                    }
                    obstacleX -= ScaleUtil.percent(width, 2);
                    // An obstacle that leaves the screen on the left is passed, and the next comes in.
                    if (obstacleX + obstacleWidth < 0) {
                        score++;
                        obstacleX = width;
                    }
                    if (obstacleX < runnerX + runnerSize && obstacleX + obstacleWidth > runnerX && jumpY < runnerSize) {
                        gameOver = true;
                    }
                }
                repaint();
            }
        }, 0, 50);
    }

    protected void hideNotify() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, width, height);
        g.setColor(0);
        g.drawLine(0, groundY, width, groundY);
        g.setColor(0x0000CC);
        g.fillRect(runnerX, groundY - jumpY - runnerSize, runnerSize, runnerSize);
        g.setColor(0xCC0000);
        g.fillRect(obstacleX, groundY - runnerSize, obstacleWidth, runnerSize);
        g.setColor(0);
        g.setFont(font);
        g.drawString("Score: " + score, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        if (gameOver) {
            g.drawString("Game Over", width / 2, height / 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
        g.drawImage(backButtonImage, width, height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * -7 returns to the menu. After a run ends select starts a new one; else up or select jumps,
     * from the ground only.
     */
    protected void keyPressed(int keyCode) {
        if (keyCode == -7) {
            midlet.callMainCanvas();
        } else if (gameOver && keyCode == -5) {
            score = 0;
            jumpY = 0;
            jumpSpeed = 0;
            obstacleX = width;
            gameOver = false;
        } else if ((keyCode == -1 || keyCode == -5) && jumpY == 0) {
            jumpSpeed = ScaleUtil.percent(height, 5);
        }
        repaint();
    }

    /**
     * A tap on the back button bottom right goes back; any other tap acts as select.
     */
    protected void pointerPressed(int x, int y) {
        if (x > (width - backButtonImage.getWidth()) && y > (height - backButtonImage.getHeight())) {
            keyPressed(-7);
        } else {
            keyPressed(-5);
        }
    }
}
