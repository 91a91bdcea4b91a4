/**
 * Starts the program by creating the estimation window and showing it.
 */
public class MainFile {

    public static void main(String[] args) {
        Window unaFenetre = new Window();
        unaFenetre.setVisible(true);
    }
}
