/*
 * Display contract for clock screens: it delivers batch and record data, a LocRangeVo and wifi
 * entries, and signals when save and clear actions finish.
 */
package app.view;

import com.lorrato.android.entity.ClockBatchVo;
import com.lorrato.android.entity.ClockRecordOutVo;
import com.lorrato.android.entity.ClockRecordVo;
import com.lorrato.android.entity.LocRangeVo;
import com.lorrato.android.entity.WifoInfoVo;

import java.util.List;

public interface ClockView extends BaseView {

    void showClockBatch(ClockBatchVo vo);

    /**
     * 显示Clock批次记录
     */
    void showClockRecords(ClockRecordVo clockRecordVo, List<ClockRecordOutVo> clockRecordOutVos);


    void showClockLocRange(LocRangeVo vo);


    /**
     * Carries no data; the implementer learns only that a save finished.
     */
    void onClockSaved();


    /**
     * Also argument-free, so the clear outcome is told apart only by which method is called.
     */
    void onClockCleared();


    /**
     * Distinct from the inherited showMessage, so an implementer can handle clock text
     * differently.
     */
    void showClockMessage(String msg);


    void showWifiList(List<WifoInfoVo> list);


}
