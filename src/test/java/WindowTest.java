/*
 * Tests drive the Window form as a user would: components are found by type in the order they sit
 * in the content pane's first child, text is entered, the first button is clicked, and the fifth
 * text field is read back. One test launches the app through MainFile.main and picks up the
 * showing Window; the others create one Window per test on the first compute call and reuse it.
 * The window is disposed after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class WindowTest {

    /**
     * These are indexes for setSelectedIndex: sex uses 0 and 1, and the unit combo's index 0 is
     * the unselected entry.
     */
    private static final int MALE = 0, FEMALE = 1, TO_SELECT = 0, MG_DL = 1, UMOL_L = 2;

    private Window window;

    @After
    public void close() {
        // The window stays null if a test fails before one is created or found.
        if (window != null) {
            window.dispose();
        }
    }

    /** The form's components of one type, in the order the window adds them to its panel. */
    private static <T> List<T> find(Window window, Class<T> type) {
        List<T> found = new ArrayList<>();
        // This searches only the direct children of that one panel, so fields in a nested panel
        // would be missed.
        for (Component child : ((Container) window.getContentPane().getComponent(0)).getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
        }
        return found;
    }

    /** Fills the form as a user does, clicks Compute and returns what the result field shows. */
    private String compute(int sex, String height, String creatinine, int unit, String age, String cystatin) {
        // Keeping one window means a later call sees the state left by an earlier one.
        if (window == null) {
            window = new Window();
        }
        List<JTextField> fields = find(window, JTextField.class);
        List<JComboBox> combos = find(window, JComboBox.class);
        combos.get(0).setSelectedIndex(sex);
        fields.get(0).setText(height);
        fields.get(1).setText(creatinine);
        combos.get(1).setSelectedIndex(unit);
        fields.get(2).setText(age);
        fields.get(3).setText(cystatin);
        // doClick fires the action listeners before it returns, so the result can be read right
        // away.
        find(window, JButton.class).get(0).doClick();
        return fields.get(4).getText();
    }

    @Test
    public void startShowsEveryTextFieldAtItsPreferredWidth() {
        MainFile.main(new String[0]);
        // If more than one Window is showing, the last one in the list is kept.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Window && frame.isShowing()) {
                window = (Window) frame;
            }
        }
        assertNotNull(window);
        List<JTextField> fields = find(window, JTextField.class);
        assertEquals(5, fields.size());
        for (JTextField field : fields) {
            assertEquals(field.getPreferredSize().width, field.getWidth());
        }
    }

    @Test
    public void computesInMgPerDl() {
        assertEquals(80.88, Double.parseDouble(compute(MALE, "120", "0.6", MG_DL, "8", "1.0")), 1e-9);
    }

    @Test
    public void computesInMicromolPerLitreWithTheFemaleCoefficient() {
        assertEquals(87.5392, Double.parseDouble(compute(FEMALE, "130", "50", UMOL_L, "10", "0.9")), 1e-9);
    }

    @Test
    public void firstBadEntryShowsItsMessageAndACorrectEntryComputesAgain() {
        // Every entry here is bad, yet only the height message is expected.
        assertEquals("Please enter a valid height.", compute(MALE, "", "0", TO_SELECT, "x", "-1"));
        assertEquals("Please enter a valid creatinine value.", compute(MALE, "120", "0", MG_DL, "8", "1.0"));
        assertEquals("Please select unit for creatinine.", compute(MALE, "120", "0.6", TO_SELECT, "8", "1.0"));
        assertEquals(80.88, Double.parseDouble(compute(MALE, "120", "0.6", MG_DL, "8", "1.0")), 1e-9);
    }
}
