package cn.telvavia.warzone.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.RecyclerItemFeedbackBinding;
import cn.telvavia.warzone.http.ApiClient;
import cn.telvavia.warzone.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The feedback form: a text and up to three pictures (the last item of the list adds one), sent to
 * the backend.
 */
public class FeedbackActivity extends BaseActivity<Object> {
    private static final int MAX_IMAGES = 3;

    private final List<Uri> mImages = new ArrayList<>();
    private final ImageAdapter mAdapter = new ImageAdapter();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private ActivityResultLauncher<String> mPicker;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public Object createViewModel() {
        return new Object();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                mImages.add(uri);
                mAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView rvImages = findViewById(R.id.rv_images);
        rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvImages.setAdapter(mAdapter);

        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String content = ((android.widget.EditText) findViewById(R.id.et_content)).getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(this, getString(R.string.feedback_empty));
                return;
            }
            showLoadingDialog("");
            mExecutor.execute(() -> send(content));
        });
    }

    /**
     * Sends the text and the pictures (Base64) to the backend, then thanks and closes.
     */
    private void send(String content) {
        Map<String, Object> feedback = new HashMap<>();
        feedback.put("content", content);
        List<String> images = new ArrayList<>();
        boolean sent;
        try {
            for (Uri uri : mImages) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    images.add(Base64.encodeToString(ApiClient.readAll(in), Base64.NO_WRAP));
                }
            }
            feedback.put("images", images);
            sent = ApiClient.post("user/feedback", feedback, Object.class).getCode() == 0;
        } catch (IOException e) {
            sent = false;
        }
        boolean ok = sent;
        runOnUiThread(() -> {
            hideLoadingDialogDirect();
            ToastUtils.showShort(this, getString(ok ? R.string.feedback_thanks : R.string.net_error));
            if (ok) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final RecyclerItemFeedbackBinding binding;

            Holder(RecyclerItemFeedbackBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(RecyclerItemFeedbackBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            boolean adder = position == mImages.size();
            holder.binding.ivFeedbackCamera.setVisibility(adder ? View.VISIBLE : View.GONE);
            holder.binding.ivFeedbackImage.setVisibility(adder ? View.GONE : View.VISIBLE);
            holder.binding.ivFeedbackImageDelete.setVisibility(adder ? View.GONE : View.VISIBLE);
            if (adder) {
                holder.binding.ivFeedbackCamera.setOnClickListener(v -> mPicker.launch("image/*"));
            } else {
                holder.binding.ivFeedbackImage.setImageURI(mImages.get(position));
                holder.binding.ivFeedbackImageDelete.setOnClickListener(v -> {
                    mImages.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                });
            }
        }

        @Override
        public int getItemCount() {
            return mImages.size() < MAX_IMAGES ? mImages.size() + 1 : mImages.size();
        }
    }
}
