/*
 * Tests the oil card screen, which shows its add form while the account has no cards. The form's
 * checks are met one at a time through alert dialogs, then a card is added and listed. A row tap
 * outside selection mode leaves the screen open. The screen is then started as a picker with the
 * first card checked, and a card of the other company is added through it. Tapping that card
 * returns it.
 */
package com.pelnetor.car.lists;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.ui.OilCardActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.view.BaseListItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.pelnetor.car.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Oil cards: the add form in place of an empty list, its checks, the list, picking a card for Buy. */
@RunWith(RobolectricTestRunner.class)
public class OilCardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void addCardsThenPickOne() throws Exception {
        TestSupport.signIn("13908000006", "abc123456");
        Activity account = home(3);
        click(account, R.id.account_enter_oil_card);
        Activity cards = next(account);
        waitFor(cards, "确认卡号");

        // Each alert names the first failing check: company, then card number, then confirmation,
        // then a mismatch.
        alert(cards, "请选择油卡类型");
        ((RadioButton) cards.findViewById(R.id.oil_card_add_corp_cnpc_rb)).setChecked(true);
        alert(cards, "请输入油卡号码");
        type(field(cards, R.id.oil_card_add_item_card), "1000 1111 2222 3333");
        alert(cards, "请确认油卡号码");
        // This number differs from the spaced one in its last digit, so the two mismatch. The next
        // confirmation equals the first number without its spaces and is accepted, and the card is
        // then listed without spaces.
        type(field(cards, R.id.oil_card_add_item_card_confirm), "1000111122223334");
        alert(cards, "两次输入油卡号码不一致，请确认");
        type(field(cards, R.id.oil_card_add_item_card_confirm), "1000111122223333");
        tap(cards, "添加");
        waitToast("添加成功");
        waitFor(cards, "1000111122223333");
        // not for selection: a row tap picks nothing
        tapRow(list(cards), "1000111122223333");
        assertFalse(cards.isFinishing());

        // Buy opens the list for a pick with its card checked; a new card is added on the way
        Intent intent = IntentFactory.createSelectableIntent(cards, OilCardActivity.class, true, cardId(list(cards), 0));
        Activity pick = start(OilCardActivity.class, intent);
        waitFor(pick, "1000111122223333");
        assertEquals(0, list(pick).getCheckedItemPosition());
        tap(pick, "添加油卡");
        Activity add = next(pick);
        ((RadioButton) add.findViewById(R.id.oil_card_add_corp_sinopec_rb)).setChecked(true);
        type(field(add, R.id.oil_card_add_item_card), "1000111122223333");
        type(field(add, R.id.oil_card_add_item_card_confirm), "1000111122223333");
        tap(add, "添加");
        // For the second company a 16-digit number fails, while a 19-digit one is accepted.
        waitToast("中石化油卡卡号为19位数字");
        type(field(add, R.id.oil_card_add_item_card), "9000111122223333444");
        type(field(add, R.id.oil_card_add_item_card_confirm), "9000111122223333444");
        tap(add, "添加");
        waitToast("添加成功");
        close(add, pick);
        waitFor(pick, "9000111122223333444");
        tapRow(list(pick), "9000111122223333444");
        assertTrue(pick.isFinishing());
        OilCardItemInfo card = (OilCardItemInfo) shadowOf(pick).getResultIntent().getSerializableExtra("car.key.SELECTION_RESULT");
        assertEquals("9000111122223333444", card.getCardNo());
        // The card added with the second company's button comes back with type 2.
        assertEquals(2, card.getType());
    }

    private static void alert(Activity a, String message) throws Exception {
        // Taps add, requires the latest dialog's text to contain the message, and closes the
        // dialog with its OK button.
        tap(a, "添加");
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        dialogTap("好");
    }

    private static android.view.View field(Activity a, int id) {
        // Returns the editable text view of the list item with the given id.
        return ((BaseListItem) a.findViewById(id)).getDescTv();
    }

    private static String cardId(ListView list, int index) {
        // Reads the id of the card at that list position.
        return ((OilCardItemInfo) list.getItemAtPosition(index)).getId();
    }
}
