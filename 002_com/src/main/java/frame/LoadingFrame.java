package frame;

/**
 * @Description 启动界面
 */
public class LoadingFrame {

}
