// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * 客户端：字体、当前界面、所在世界（未加入世界时为 null）与游戏目录（工作目录）。
 * run() 打开游戏窗口（Swing），不断重绘当前界面，并把鼠标与键盘输入转成游戏的输入事件；
 * 不再有界面时窗口关闭。
 */
public class Minecraft {
    /** 界面坐标尺寸与窗口缩放倍数 */
    private static final int GUI_WIDTH = 640;
    private static final int GUI_HEIGHT = 360;
    private static final int GUI_SCALE = 2;
    private static final int FRAME_INTERVAL_MS = 50;
    private static final int BACKGROUND_COLOR = 0xFF101018;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /**
     * Fixed to the process working directory in this stub; in the game it is the run directory set
     * at launch.
     */
    public final File gameDirectory = new File(".");
    public Screen screen;
    public ClientLevel level;

    private JFrame window;
    private int mouseX;
    private int mouseY;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * 切换界面：旧界面收到 removed()，新界面按界面尺寸初始化；null 表示不再显示界面。
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        } else if (window != null) {
            window.dispose();
        }
    }

    /**
     * 打开游戏窗口并运行，直到窗口关闭。
     */
    public void run() throws InterruptedException, InvocationTargetException {
        CountDownLatch closed = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> openWindow(closed));
        closed.await();
    }

    /**
     * The stub draws into a Swing window that repaints every 50 ms, unlike the game, which uses a
     * GLFW window and its own render loop.
     */
    private void openWindow(CountDownLatch closed) {
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setColor(new Color(BACKGROUND_COLOR, true));
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.scale(GUI_SCALE, GUI_SCALE);
                if (screen != null) {
                    // The partial tick is always 0 here, while the game passes the fraction of the
                    // current tick.
                    screen.extractRenderState(new GuiGraphicsExtractor(g2), mouseX, mouseY, 0f);
                }
                g2.dispose();
            }
        };
        panel.setPreferredSize(new Dimension(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE));
        panel.setFocusable(true);
        panel.setFocusTraversalKeysEnabled(false);

        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                mouseX = e.getX() / GUI_SCALE;
                mouseY = e.getY() / GUI_SCALE;
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                mouseMoved(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (screen != null) {
                    screen.mouseClicked(toMouseEvent(e), e.getClickCount() == 2);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (screen != null) {
                    screen.mouseReleased(toMouseEvent(e));
                }
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (screen != null) {
                    // Horizontal scrolling is always reported as 0 in this stub.
                    screen.mouseScrolled(e.getX() / (double) GUI_SCALE, e.getY() / (double) GUI_SCALE,
                            0, -e.getPreciseWheelRotation());
                }
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        panel.addMouseWheelListener(mouse);

        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (screen != null) {
                    screen.keyPressed(new KeyEvent(toGlfwKey(e.getKeyCode()), 0, toGlfwModifiers(e)));
                }
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                char c = e.getKeyChar();
                if (screen != null && c != java.awt.event.KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)) {
                    screen.charTyped(new CharacterEvent(c, toGlfwModifiers(e)));
                }
            }
        });

        window = new JFrame("Minecraft");
        window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        window.setContentPane(panel);
        window.pack();
        window.setResizable(false);
        Timer frames = new Timer(FRAME_INTERVAL_MS, e -> panel.repaint());
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                frames.stop();
                closed.countDown();
            }
        });
        window.setVisible(true);
        panel.requestFocusInWindow();
        frames.start();
    }

    private static MouseButtonEvent toMouseEvent(MouseEvent e) {
        int button = switch (e.getButton()) {
            case MouseEvent.BUTTON3 -> 1;
            case MouseEvent.BUTTON2 -> 2;
            default -> 0;
        };
        return new MouseButtonEvent(e.getX() / (double) GUI_SCALE, e.getY() / (double) GUI_SCALE,
                new MouseButtonInfo(button, toGlfwModifiers(e)));
    }

    /**
     * AWT 键码转 GLFW 键码；字母与数字两者相同。
     */
    private static int toGlfwKey(int awtKey) {
        return switch (awtKey) {
            case java.awt.event.KeyEvent.VK_ESCAPE -> 256;
            case java.awt.event.KeyEvent.VK_ENTER -> 257;
            case java.awt.event.KeyEvent.VK_TAB -> 258;
            case java.awt.event.KeyEvent.VK_BACK_SPACE -> 259;
            case java.awt.event.KeyEvent.VK_DELETE -> 261;
            case java.awt.event.KeyEvent.VK_RIGHT -> 262;
            case java.awt.event.KeyEvent.VK_LEFT -> 263;
            case java.awt.event.KeyEvent.VK_DOWN -> 264;
            case java.awt.event.KeyEvent.VK_UP -> 265;
            case java.awt.event.KeyEvent.VK_HOME -> 268;
            case java.awt.event.KeyEvent.VK_END -> 269;
            default -> awtKey;
        };
    }

    /**
     * AWT 修饰键转 GLFW 修饰键位（Shift 1，Ctrl 2，Alt 4）。
     */
    private static int toGlfwModifiers(InputEvent e) {
        return (e.isShiftDown() ? 1 : 0) | (e.isControlDown() ? 2 : 0) | (e.isAltDown() ? 4 : 0);
    }
}
