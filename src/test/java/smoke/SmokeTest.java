package smoke;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void runs() {
    assertEquals("com.melvonix.union", RuntimeEnvironment.getApplication().getPackageName());
    assertEquals("语音聊天", RuntimeEnvironment.getApplication().getString(com.project.haocai.voicechat.R.string.app_name));
  }
}
