/*
 * Registration screen: the user asks for an SMS code for a phone number, then types that code and
 * picks an address to finish signing up. access_password posts the phone to the server on a worker
 * thread. Unless the server answers "false", it makes a six-digit code on the device, hands it to
 * communication, and signals handler on the main thread, which starts a countdown on the code
 * button. home_register checks the typed code against that stored code, saves the address locally
 * and posts phone and address to a second endpoint. On HTTP 200 it stores the phone and opens
 * MainActivityAlready, so a code must be requested first.
 */
package com.lanlelin.huojionlineshop.MineView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.MessgeCommunication.communication;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlready;
import com.lanlelin.huojionlineshop.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * The public methods taking a View have the signature Android requires for click handlers named in
 * a layout's onClick attribute; they look up their views on each call instead of in onCreate.
 */
public class Mine_register extends Activity {
    /**
     * Message code the worker thread in access_password sends to handler once the SMS code has
     * been passed to communication; handleMessage switches on it.
     */
    protected static final int WHAT_CODE_SENT = 1;
    /**
     * Assigned only inside access_password, so it is null until that method runs; handler reads
     * it, and the only message that triggers that read is sent after the assignment.
     */
    private Button access_password;
    private EditText registerphone;
    private EditText isShowPassword2;
    private EditText dorm;
    private Spinner spinner;
    /**
     * Code made for the last request the server accepted; null before any such request. It is
     * rebuilt from empty each time, so a new request replaces the old code. Written on the worker
     * thread and read on the main thread by home_register.
     */
    private String  sendnum;
    private Button user_item;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_register);
        user_item = (Button) findViewById(R.id.user_item);
        // The agreement button only shows text; nothing in the registration steps depends on it
        // having been opened.
        user_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain dialog with a title and message and no buttons.
                new AlertDialog.Builder(Mine_register.this).setTitle("注册协议")
                        .setMessage("1、伙计APP的各项服务的所有权和运作权归示例集团。伙计APP提供的服务将完全按照其发布的章程、服务条款和操作规则严格执行。用户完全完成注册程序，便成为伙计APP的注册用户，将得到一个验证码和账号，同时此协议即时生效。伙计APP只负责校园2超市的商品配送服务，有关一切商品质量问题，伙计APP都不予负责。用户有义务保证账号的安全。用户对利用该账号所进行的一切活动负全部责任；因此所衍生的任何损失或损害，伙计APP无法也不承担任何责任。2、注册义务\n伙计APP运用自己的操作系统通过国际互联网为用户提供网络服务。同时，用户必须：\n(1) 自行配备上网的所需设备，包括个人电脑、调制解调器或其他必备上网装置；\n(2) 自行负担个人上网所支付的与此服务有关的电话费用、网络费用。\n为了能使用本服务，您同意以下事项：\n(1) 依本服务注册表的提示提供您本人真实、正确、最新及完整的资料；\n(2) 维持更新您个人用户信息，确保其真实、正确、最新及完整。若您提供任何错误、不实、过时或不完整的资料，并为伙计APP所确知，或者伙计APP有合理的理由怀疑前述资料为错误、不实、过时或不完整，伙计APP有权暂停或终止您的账号，并拒绝您于现在和未来使用伙计APP全部或部分的服务。\n(3) 您注册的用户名不能侵犯他人合法权益，不能对他人名誉权造成侵犯。伙计APP有权收回对伙计APP或者他人合法权益有侵犯嫌疑的账号。3、隐私制度\n尊重用户个人隐私是快有家的一项基本政策。所以，伙计APP不会在未经合法用户授权时，公开、编辑或透露其个人信息及保存在伙计APP中的非公开内容，除非有下列情况：\n(1)\u00a0有关法律规定和程序，快有家合法服务程序规定；\n(2)\u00a0保持维护快有家的商标所有权和其他合法权益；\n(3)\u00a0在紧急情况下竭力维护用户个人和社会大众的隐私安全；\n(4)\u00a0与伙计APP的关联公司和战略合作伙伴分享客户资料，以及其他需要公开、编辑或透露个人信息的情况。\n另外，在以下（包括但不限于）几种情况下，伙计APP有权使用用户的个人信息：\n(1)\u00a0在进行促销、抽奖、捐助等社会或商业活动时，快有家可能会与赞助商共享用户的个人信息，在这些情况下快有家会在发送用户信息之前进行提示，并且用户可以通过不参与来终止传送过程；\n(2)伙计APP会通过透露合计用户统计数据，向未来的合作伙伴、广告商及其他第三方以及为了其他合法目的而描述快有家的服务；\n(3)伙计APP可以将用户信息与第三方数据匹配；\n(4)\u00a0伙计APP会向用户发送客户订制的信息或者其它快有家认为用户会感兴趣的其他信息。如果用户不希望收到这样的信息，只需在提供个人信息时或其他任何时候告知即可；\n(5)\u00a0另外，快有家会采取行业惯用措施保护用户信息的安全，但快有家不能确信或保证任何个人信息的安全性，用户须自己承担风险。比如用户联机公布可被公众访问的个人信息时，用户有可能会收到未经用户同意的信息,伙计APP的合作伙伴和可通过伙计APP访问的第三方因特网站点和服务；通过抽奖、促销等活动得知用户个人信息的第三方会进行独立的数据收集工作等活动。快有家对用户及其他任何第三方的上述行为，不承担任何责任。\n4、用户信息的存储与限制\n伙计APP不对用户所发布信息的删除或储存失败负责。伙计APP并不承诺对用户的存储信息进行无限期保留。除非本协议中另有规定，否则快有家不保证服务一定会满足用户的使用要求，也不保证服务不会受中断，对服务的及时性、安全性、准确性也不作担保。伙计APP有判定用户的行为是否符合快有家服务条款的要求和精神的保留权利，如果用户违背了服务条款的规定伙计APP，有中断对其提供网络服务的权利。伙计APP运用自己的操作系统通过国际互联网向用户提供丰富的网上资源，包括各种信息工具、网上论坛、个性化内容等。除非另有明确规定，增强或强化目前服务的任何新功能，包括新产品、栏目，均无条件地适用本服务条款。\n5、服务条款的修改\n伙计APP有权在必要时修改服务条款。伙计APP服务条款一旦发生变动，将会在重要页面上提示所修改的内容。如果不同意所改动的内容，用户可以主动取消获得的网络服务。如果用户继续享用网络服务，则视为接受服务条款的变动。伙计APP保留随时修改或中断服务而不需照知用户的权利。伙计APP行使修改或中断服务的权利，不需对用户或第三方负责。\n6、拒绝提供担保\n用户对网络服务的使用承担风险。伙计APP对此不作任何类型的担保，不论是明确的或隐含的，但是不对商业性的隐含担保、特定目的和不违反规定的适当担保作限制。\n7、有限责任\n伙计APP对任何直接、间接、偶然、特殊及继起的损害不负责任，这些损害可能来自：不正当使用网络服务，在网上购买商品或进行同类型服务，在网上进行交易，非法使用网络服务或用户传送的信息有所变动。\n8、服务的结束\n用户或伙计APP可随时根据实际情况中断一项或多项网络服务。伙计APP不需对任何个人或第三方负责而随时中断服务。用户对后来的条款修改有异议，或对伙计APP的服务不满，可以行使如下权利：\n(1)\u00a0停止使用快有家的网络服务；\n(2)\u00a0通告伙计APP停止对该用户的服务。结束用户服务后，用户使用网络服务的权利马上中止。从那时起，用户没有权利，伙计APP也没有义务传送任何未处理的信息或未完成的服务给用户或第三方。\n9、用户管理\n用户单独承担发布内容的责任。用户对服务的使用是根据所有适用于伙计APP的国家法律、地方法律和国际法律标准的。\n用户必须遵循：\n(1)\u00a0从中国境内向外传输技术性资料时必须符合中国有关法规；\n(2)\u00a0使用网络服务不作非法用途；\n(3)\u00a0不干扰或混乱网络服务；\n(4)\u00a0遵守所有使用网络服务的网络协议、规定、程序和惯例。\n(5)\u00a0用户的密码和账号遭到未授权的使用或发生其他任何安全问题，用户可以立即通知伙计APP，并且用户在每次连线结束，应结束账号使用，否则用户可能得不到伙计APP的安全保护。\n(6)\u00a0禁止用户从事以下行为：\n\u00a01)\u00a0上载、张贴、发送或传送任何非法、反动、淫秽、粗俗、猥亵的，胁迫、骚扰、中伤他人、诽谤、侵害他人隐私或诋毁他人名誉或商誉的，种族歧视、危害未成年人或其他不适当的信息或电子邮件，包括但不限于资讯、资料、文字、软件、音乐、照片、图形、信息或其他资料（以下简称内容）。\n\u00a02)\u00a0未经伙计APP许可的广告行为。\n\u00a03)\u00a0冒充任何人或机构，或以虚伪不实的方式谎称或使人误认为与任何人或任何机构有关。\n\u00a04)\u00a0伪造标题或以其他方式操控识别资料，使人误认为该内容为快有家所传送。\n\u00a05)\u00a0上载、张贴、发送电子邮件或以其它方式传送无权传送的内容（例如内部资料、机密资料）。\n\u00a06)\u00a0上载、张贴、发送电子邮件或以其它方式传送侵犯任何人的专利、商标、著作权、商业秘密或其他专属权利之内容。\n\u00a0\u00a07)\u00a0上载、张贴、发送电子邮件或以其他方式传送有关干扰、破坏或限制任何计算机软件、硬件或通讯设备功能的软件病毒或其他计算机代码、档案和程序之资料。\n\u00a08)\u00a0干扰或破坏本服务或与本服务相连的服务器和网络，或不遵守本服务协议之规定。\n\u00a09)\u00a0故意或非故意违反任何相关的中国法律、法规、规章、条例等其他具有法律效力的规范。\n\u00a010)\u00a0利用网站向第三人作出不实陈述、承诺、保证、请求，或上载、张贴、发送、发布、传送任何不实、虚假信息，或作出其他误导或欺诈行为。\n\u00a012)\u00a0自然人、法人或其他组织，未经快有伙计APP，利用网站资源或服务用于营利，或谋取其他利益。\n\u00a013)\u00a0跟踪或以其他方式骚扰他人。\n\u00a014)\u00a0其它被伙计APP视为不适当的行为。\n对用户上述行为或疑似上述行为，伙计APP有权暂停或终止用户注册账号，并拒绝用户现在或未来适用伙计APP全部或部分服务。另外，用户对经由本服务上载、张贴、发送电子邮件或传送的内容负全部责任；对于经由本服务而传送的内容，伙计APP不保证前述内容的正确性、完整性或品质。用户在接受本服务时，有可能会接触到令人不快、不适当或令人厌恶的内容。在任何情况下，伙计APP均不对任何内容负责，包括但不限于任何内容发生任何错误或纰漏以及衍生的任何损失或损害。伙计APP有权（但无义务）自行拒绝或删除经由本服务提供的任何内容。用户使用上述内容，应自行承担风险。\n伙计APP有权利在下述情况下，对内容进行保存或披露：\n(1)\u00a0法律程序所规定；\n(2)\u00a0本服务条款规定；\n(3)\u00a0被侵害的第三人提出权利主张；\n(4)\u00a0为保护快有家、其使用者及社会公众的权利、财产或人身安全；\n(5)\u00a0其他伙计APP认为有必要的情况。\n10、账户安全及管理\n用户了解并同意，确保会员账户及密码的机密安全是用户个人的责任。用户将对利用该用户账户及密码所进行的一切行动及言论，负完全的责任，并同意以下事项：\n（1） 用户不对其他任何人泄露账户或密码，亦不可使用其他任何人的账户或密码。因黑客、病毒或用户个人的保管疏忽等非伙计APP原因导致用户个人的用户账户遭他人非法使用的，伙计APP不承担任何责任。\n（2）伙计APP通过用户个人的用户账户及密码来识别用户的指令，用户确认，使用用户账户和密码登陆后在伙计APP的一切行为均代表用户本人。用户账户操作所产生的电子信息记录均为用户行为的有效凭据，并由用户本人承担由此产生的全部责任。\n（3）冒用他人账户及密码的，伙计APP及其合法授权主体保留追究实际使用人连带责任的权利。\n用户如发现有第三人冒用或盗用用户账户及密码，或其他任何未经合法授权的情形，应立即以有效方式通知伙计APP，要求伙计APP暂停相关服务，否则由此产生的一切责任由用户本人承担。同时，用户理解伙计APP对用户的请求采取行动需要合理期限，在此之前，伙计APP对第三人使用该服务所导致的损失不承担任何责任。\n11、关于用户在伙计APP的公开使用区域的内容\n“公开使用区域”包括网上论坛、留言版、评论区和其它一般公众可以使用的网络内容区域；用户一旦在本服务公开使用区域张贴内容，即视为用户授予伙计APP该内容著作权之免费及非独家许可使用权，快有家有权为展示、传播及推广前述张贴的内容之服务目的，对上述内容进行复制、修改、出版。\n由此展示、传播及推广行为所产生的损失或利润，均由伙计APP承担或享受。伙计APP有权自主决定是否给予此类用户鼓励或奖励。\n因用户进行上述张贴，而导致任何第三方提出索赔要求或衍生的任何损害或损失，用户须承担全部责任。\n其他访问者或者企业、单位，未经伙计APP授权，不得对他人张贴在公开使用区域或本服务其他内容进行复制、出售或用作其他商业用途。\n12、免责声明\n伙计APP对于本服务包含的或用户经由或从任何与本服务有关的途径所获得的任何内容、信息或广告，不声明或保证其正确性或可靠性；并且对于用户经本服务上的广告、展示而购买、取得的任何产品、信息或资料，伙计APP不负保证责任。用户自行承担担使用本服务的风险。\n(1)伙计APP\u00a0有权但无义务，改善或更正本服务任何部分之任何疏漏、错误。\n(2)\u00a0伙计APP不保证以下事项（包括但不限于）：\n\u00a01)\u00a0本服务适合用户的使用要求；\n\u00a02)\u00a0本服务不受干扰，及时、安全、可靠或不出现错误；\n\u00a03)\u00a0用户经由本服务取得的任何产品、服务或其他材料符合用户的期望；\n\u00a04)\u00a0用户使用经由本服务下载的或取得的任何资料，其风险自行负担；因该使用而导致用户电脑系统损坏或资料流失，用户应负完全责任；\n\u00a05)\u00a0对基于以下原因而造成的利润、商业信誉、资料的损失或其他有形或无形损失，伙计APP不承担任何直接、间接、附带、衍生或惩罚性的赔偿；\n\u00a06)\u00a0服务使用或无法使用；\n\u00a07)\u00a0经由本服务购买或取得的任何产品、资料或服务；\n\u00a08)\u00a0用户资料遭到未授权的使用或修改；\n\u00a09)\u00a0其他与本服务相关的事宜。\n(3)\u00a0用户在浏览网际网路时自行判断使用伙计APP的检索目录。该检索目录可能会引导用户进入到被认为具有攻击性或不适当的网站，伙计APP没有义务查看检索目录所列网站的内容，因此，对其正确性、合法性、正当性不负任何责任。\n(4)\u00a0用户同意，对于伙计APP向用户提供的下列产品或者服务的质量缺陷本身及其引发的任何损失，伙计APP无需承担任何责任：\n\u00a01)\u00a0伙计APP向用户免费提供的各项网络服务；\n\u00a02)\u00a0伙计APP向用户赠送的任何产品或者服务；\n\u00a03)伙计APP向收费网络服务用户附赠的各种产品或者服务。\n13、法律\n网络服务条款要与中华人民共和国的法律解释相一致，用户和伙计APP一致同意服从高等法院所管辖。如发生伙计APP服务条款与中华人民共和国法律相抵触时，则这些条款将完全按法律规定重新解释，而其它条款则依旧保持对用户产生法律效力和影响。\n在任何情况下，伙计APP用户不得利用伙计APP进行违反或可能违反国家法律和法规的言论或行为，否则，伙计APP可在任何时候不经任何事先通知终止向您提供服务。并且用户对自己的言论或行为负责。\n用户应遵守以下法律及法规：\n(1)\u00a0用户同意遵守《中华人民共和国保守国家秘密法》、《中华人民共和国计算机信息系统安全保护条例》、《计算机软件保护条例》、信息产业部2000年10月8日第4次部务会议通过的《互联网电子公告服务管理规定》，以及《互联网新闻信息服务管理规定》等有关计算机及互联网规定的法律和法规、实施办法。在任何情况下，伙计APP合理地认为用户的行为可能违反上述法律、法规，伙计APP可以在任何时候，不经事先通知终止向该用户提供服务。\n(2)\u00a0用户应了解国际互联网的无国界性，应特别注意遵守当地所有有关的法律和法规。\n")
                        .show();
            }
        });
    }
    public void access_password(View v){

        // These lookups also fill the fields that handler and home_register later use.
        access_password = (Button) findViewById(R.id.access_password);
        isShowPassword2 = (EditText) findViewById(R.id.isShowPassword2);
        registerphone = (EditText) findViewById(R.id.registerphone);
        String rp = registerphone.getText().toString();
        // An empty phone stops here with a prompt toast and no request is made.
        if(!rp.isEmpty()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A looper is needed so Toast can be shown from this worker thread
                    Looper.prepare();
                    try {
                        URL url = new URL("http://shop.example/ShopMS/LogAction/registered");
                        JSONObject ClientKey = new JSONObject();
                        // The phone is read again on the worker thread, so it reflects the field
                        // at that moment, not necessarily the value checked in rp.
                        ClientKey.put("phone", registerphone.getText().toString());
                        String content = String.valueOf(ClientKey);
                        HttpURLConnection
                                conn = (HttpURLConnection) url.openConnection();
                        // Only a connect timeout of 5000 ms is set; a failed connection throws and
                        // lands in the catch below.
                        conn.setConnectTimeout(5000);
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("User-Agent", "Fiddler");
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.setRequestProperty("Charset", "UTF-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(content.getBytes());
                        os.close();
                        // Any status other than 200 shows the failure toast and no code is made.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                            String retData = null;
                            String responseData = "";
                            // readLine drops line terminators and lines are joined with nothing
                            // between, so a body of "false\n" becomes "false" and still matches.
                            while ((retData = in.readLine()) != null) {
                                responseData += retData;
                            }
                            // Only an exact "false" means the phone is already registered; any
                            // other body, including an empty one, is treated as free to register.
                            if (responseData.equals("false")) {
                                Toast.makeText(Mine_register.this, "手机号已注册", Toast.LENGTH_SHORT).show();
                            } else {
                                communication communicationn = new communication();
                                // Reset so the loop below builds a fresh code instead of appending
                                // to the previous one.
                                sendnum = "";
                                SecureRandom random = new SecureRandom();
                                // Six draws of 0 to 9 appended as text, so leading zeros survive:
                                // draws 0,4,2,7,1,9 give "042719", one of 1,000,000 possible
                                // codes.
                                for (int i = 0; i < 6; i++) {
                                    sendnum += random.nextInt(10);
                                }
                                // The code goes to the typed phone before the countdown starts.
                                communicationn.sendMessage(registerphone.getText().toString(), sendnum);
                                // The countdown changes a button, which must happen on the main
                                // thread, so it is handed to handler instead of run here.
                                handler.sendEmptyMessage(WHAT_CODE_SENT);
                            }
                            // The reader is closed only on the 200 path; an exception before this
                            // skips it.
                            in.close();
                        } else {
                            Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // JSON, network and stream errors all end in the same toast as a non-200
                        // reply.
                        Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                    new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                    Looper.loop();

                }
            }).start();
        }else {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }
    }
    public void home_register(View v) {
        isShowPassword2 = (EditText) findViewById(R.id.isShowPassword2);
        registerphone = (EditText) findViewById(R.id.registerphone);
        String ac = isShowPassword2.getText().toString();
        // Captured on the main thread before the worker starts, and stored after a successful
        // reply.
        String rt = registerphone.getText().toString();
        spinner = (Spinner) findViewById(R.id.spinner);
        dorm = (EditText) findViewById(R.id.dorm);
        // If no code was ever accepted, sendnum is null and equals returns false, so registration
        // fails; an empty typed code can never match a six-digit code either.
        if(ac.equals(sendnum)) {
            LogHandler loghandler1 = new LogHandler();
            // The spinner text and dorm text are joined into one string and saved locally before
            // the request, so they are stored even if the server call fails; for example "A" and
            // "301" become "A301".
            loghandler1.writeloginfo2(spinner.getSelectedItem().toString()+dorm.getText().toString(),this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        URL url = new URL("http://shop.example/ShopMS/LogAction/registeredyes");
                        JSONObject ClientKey = new JSONObject();
                        ClientKey.put("phone", registerphone.getText().toString());
                        // The server gets the two address parts as separate keys, unlike the
                        // joined local copy.
                        ClientKey.put("address-a", spinner.getSelectedItem().toString());
                        ClientKey.put("address-b", dorm.getText().toString());
                        String content = String.valueOf(ClientKey);
                        HttpURLConnection
                                conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("User-Agent", "Fiddler");
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.setRequestProperty("Charset", "UTF-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(content.getBytes());
                        os.close();
                        // The body is read and closed but its content is never checked; any 200
                        // reply counts as success.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                            String retData = null;
                            String responseData = "";
                            while ((retData = in.readLine()) != null) {
                                responseData += retData;
                            }
                            in.close();
                            LogHandler loghandler = new LogHandler();
                            // Stores the phone from rt, then opens the main screen; this activity
                            // is not finished, so it stays on the back stack.
                            loghandler.writeloginfo(rt,Mine_register.this);
                            Intent i1 = new Intent(Mine_register.this,MainActivityAlready.class);
                            startActivity(i1);
                            Toast.makeText(Mine_register.this,"注册成功!",Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, including a connect timeout, shows the same failure toast
                        // as a non-200 reply.
                        Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                    new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                    Looper.loop();
                }
            }).start();
        }else{
            // Shown both for a wrong code and for registering before any code was made.
            Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
        }
    }
    public void recentback(View v){
        finish();
        // Called right after finish so the closing uses the left_in and right_out animations
        // instead of the default transition.
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }
    // Starts the 60 second resend countdown on the code button once the SMS was sent
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // handler is created while the activity is built on the main thread, so this runs
            // there. Each message builds a new timer, so every accepted code request starts its
            // own countdown on access_password.
            switch(msg.what){
                case WHAT_CODE_SENT:
                    // The arguments are 60000 ms in total with a 1000 ms step, and the button from
                    // access_password as the view to update.
                    TimerCount timer = new TimerCount(60000, 1000, access_password);
                    timer.start();
                    break;

            }


        };
    };


}
